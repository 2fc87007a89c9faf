/*
 * Runs on ThreadPool after FileLogger's debounced message 5. It first handles the database records
 * of log files from earlier days, then trims the log directory to under 10 MB. A successful upload
 * deletes only the record, not the file, so disk space comes back through the size-based cleanup.
 * The class acts as its own FileFilter and Comparator: it skips the current log file and orders
 * files newest first.
 */
package com.jalvidor.base.log;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.jalvidor.base.common.AppPaths;
import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.common.util.TimeUtil;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.FileUtil;
import com.jalvidor.lib.util.upload.IRequestCallback;
import com.jalvidor.lib.util.upload.MultiPartRequest;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class LogUploadTask extends com.jalvidor.lib.thread.Runnable implements FileFilter, Comparator<File> {
    /**
     * Shared by the record loop and the upload callbacks, which delete a record once the server
     * answers.
     */
    LogRecordDao logDao = new LogRecordDao(BaseApplication.getInstance());

    @Override
    public int compare(File lhs, File rhs) {
        return compareByModified(lhs, rhs);
    }

    public LogUploadTask() {
        super("LogTask", 10);
    }

    @Override
    public void run() {
        // upload
        uploadPendingLogs();

        // clear
        clearHistoryLogs();
    }

    /**
     * Walks the other log files from newest to oldest and deletes every file from the point where
     * the running size total reaches VALID_HISTORY_LOG_SIZE.
     */
    private void clearHistoryLogs() {
    	long VALID_HISTORY_LOG_SIZE = 10 * 1024 * 1024;        // 有效日志文件大小10M 
        File dir = new File(AppPaths.LOG_DIR);
        if (dir.exists() && !dir.isFile()) {
            FLog.d("LogTask", "startClearHistoryLog() start..");
            File[] listFiles = dir.listFiles(this);

            LinkedList<File> listForClear = new LinkedList<File>();
            if (listFiles != null && listFiles.length > 0) {
                for (File f : listFiles) {
                    listForClear.add(f);
                }
            }

            if (listForClear.size() == 0) {
                FLog.d("LogTask", "startClearHistoryLog() return. size=0");
                return;
            }
            // Newest first, so recent files are counted first and the oldest are the ones deleted.
            Collections.sort(listForClear, this);

            long length = 0;
            long count = 0;
            for (File f : listForClear) {
                long fileSize = f.length();
                length += fileSize;
                // The file that pushes the total to the limit is deleted too, and so is every
                // older one, since the total only grows. E.g. sizes 4, 5, 2, 1 MB from newest to
                // oldest give totals 4, 9, 11, 12, which deletes the 2 MB and 1 MB files.
                if (length>=VALID_HISTORY_LOG_SIZE) {
                	FLog.d("LogTask", "del " + f.getName() + " size=" + fileSize);
	                	FileUtil.deleteFile(f);
	                count += 1;
				}
            }
            FLog.d("LogTask", "startClearHistoryLog() end. count=" + count);
        }
    }

    /**
     * 处理未完成的上传动作<br>
     * 1.文件不存在则清除数据库。 <br>
     * 2.当天的不处理。 <br>
     * 3.未标记处理的（已关闭日志开关的）直接清空。 <br>
     * 4.已标记处理但是上传失败的。
     */
    public void uploadPendingLogs() {
        // A record is handled only if its time is before now and TimeUtil.getDay gives a different
        // value than today. Unflagged records lose their row but keep their file, which
        // clearHistoryLogs may remove later.
        List<LogRecord> listEns = logDao.queryAll();
        if (listEns != null && listEns.size() != 0) {
            FLog.d("LogTask", "do upload tasks start.listEns.size=" + listEns.size());
            long currentTimeMillis = System.currentTimeMillis();
            int today = TimeUtil.getDay(currentTimeMillis);

            int count = 0;
            for (LogRecord record : listEns) {
                if (record != null) {

                    if (record.time < currentTimeMillis
                            && TimeUtil.getDay(record.time) != today) {  // 2.

                        if (record.needUpload) { // 3.
                            uploadLogFile(record);
                            count += 1;
                        } else {
                            logDao.delete(record);
                        }
                    }
                }
            }
            FLog.d("LogTask", "upload tasks end. count=" + count);
        } else {
            FLog.d("LogTask", "no upload tasks.return.");
        }

    }

    /**
     * Sends the file as multipart field "file", with deviceId, tenantCode "luye", userId and
     * logDate (record.time as yyyy-MM-dd HH:mm:ss), to LOG_UPLOAD_URL. Success deletes the record;
     * an error keeps it, so the next run tries again. A record whose file is gone is deleted
     * without a request.
     */
    private void uploadLogFile(final LogRecord record) {
        FLog.d("LogTask", "do upload log file=" + record.fileName);

        TelephonyManager manager =
                (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = manager.getDeviceId();

        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        final String logPath = record.fileName;
        File file = new File(logPath);
        if (file.exists()) {

            MultiPartRequest uploadRequest =
                    new MultiPartRequest(CommonConstants.LOG_UPLOAD_URL, new IRequestCallback() {
                        @Override
                        public void onResponse(String s) {
                            FLog.d("LogTask", "onResponse() done and delete FLogEn.log=" + record.fileName);
                            logDao.delete(record);
                        }

                        @Override
                        public void onErrorResponse(String s) {
                            FLog.d("LogTask", "onErrorResponse() log=" + record.fileName
                                    + " error=" + s);
                        }
                    });

            uploadRequest.addFileBody("file", file);
            uploadRequest.addStringBody("deviceId", imei);
            uploadRequest.addStringBody("tenantCode", "luye");
            uploadRequest.addStringBody("userId", record.userId);
            uploadRequest.addStringBody("logDate", sDateFormat.format(new Date(record.time)));

            FLog.d("LogTask", "request start," + record.fileName);
            uploadRequest.request();
            FLog.d("LogTask", "request end," + record.fileName);
        } else {
            logDao.delete(record);
            FLog.d("LogTask", "file not exist, delete:" + record.fileName);
        }
    }

    @Override
    public boolean accept(File pathname) {
        // Accepts regular files except the one at the path FLog reports as current, so cleanup
        // skips that file.
        return pathname != null && !pathname.isDirectory() && !pathname.getAbsolutePath().equals(FLog.getCurrentLogPath());
    }

    public int compareByModified(File f1, File f2) {
        long m1 = f1.lastModified();
        long m2 = f2.lastModified();
        // Reversed order: the newer lastModified sorts first, e.g. times 200 and 100 give -1 for
        // (200, 100).
        return m1 < m2 ? 1 : (m1 > m2 ? -1 : 0);
    }
}
