/*
 * Writes log lines to one append-mode file per clock hour under the log directory, using a
 * background "tLog" handler thread, and keeps a LogRecord database row for each file so
 * LogUploadTask can later upload or drop it. Public logging calls build "time|thread|tag|message"
 * strings and post them as message 1. The exception is fatal calls with ensureWrite, which write,
 * flag and return on the caller's thread. The same handler runs an hourly request for the remote
 * log switch (2), flags the current file for upload (3), fills in the user ID (4) and starts the
 * upload task (5). File rotation is lazy: every write first re-checks the hour and reopens the
 * file when the hour has changed.
 */
package com.jalvidor.base.log;

import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.AppPaths;
import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.common.util.TimeUtil;
import com.jalvidor.base.json.GetRequest;
import com.jalvidor.base.crash.NetworkHandler;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.log.FLogInterface;
import com.jalvidor.lib.thread.ThreadPool;

import org.json.JSONObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger implements FLogInterface {
    /**
     * Background thread whose single looper runs every handler message one at a time, so lines
     * queued from any thread reach the file in posting order.
     */
    private HandlerThread logThread;
    /**
     * Message codes: 1 writes a line (arg1 holds the level: 0 d, 1 f, 2 e, 3 wtf), 2 fetches the
     * remote switch, 3 flags the current file for upload, 4 fills in the user ID, 5 posts the
     * upload task.
     */
    Handler handler;
    /**
     * Null before the first successful open, after a failed open, and briefly during rotation;
     * writeToFile drops the line while it is null.
     */
    private BufferedWriter writer;
    /**
     * 当前日志文件所属时段（一小时）的起始时间
     */
    private long fileStartTime = -1;

    /** 日志是否开启，默认false */
    private boolean logOpen = false;
    /**是否已经写入过文件头日志（表示是否打开过日志文件）*/
    private boolean headerWritten = false;


    /** 打开的日志文件 */
    private String logPath;

    /**
     * Row for the file now open; updateLogRecord sets it and rotation clears it.
     * flagCurrentForUpload and fillUserId do nothing while it is null.
     */
    private LogRecord currentRecord;

    /**
     * Runs on the log thread; returning false lets Handler fall through to its own handleMessage,
     * which does nothing because the Handler is not subclassed.
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj instanceof String) {
                        String s = (String) msg.obj;
                        writeToFile(s);
                        // wtf lines also mark their file for upload; message 3 is queued behind
                        // writes that are already pending.
                        if (msg.arg1 == 3) {
                            handler.sendEmptyMessage(3);
                            onFatalLogWritten(s);
                        }
                    }

                    break;

                case 2:
                    requestLogConfig();

                    // Pending copies are removed first so exactly one poll stays scheduled,
                    // repeating every AlarmManager.INTERVAL_HOUR.
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, AlarmManager.INTERVAL_HOUR);
                    break;

                case 3:
                    flagCurrentForUpload();
                    break;

                case 4:
                    if (msg.obj instanceof String) {
                        fillUserId((String) msg.obj);
                    }
                    break;

                case 5:
                    postUploadTask();
                    break;
            }
            return false;
        }

    };

    public FileLogger() {
        logThread = new HandlerThread("tLog");
        // getLooper waits until the started thread has a looper, so the handler can be bound
        // straight after.
        logThread.start();
        Looper logLooper = logThread.getLooper();
        handler = new Handler(logLooper, callback);
        // The first switch request runs at once; case 2 then repeats it hourly.
        handler.sendEmptyMessage(2);
        checkUpload();
    }

    @Override
    public void checkUpload() {
        // Debounce: each call cancels any pending upload and schedules a new one 120000 ms (two
        // minutes) ahead, so a burst of calls starts a single LogUploadTask.
        handler.removeMessages(5);
        handler.sendEmptyMessageDelayed(5, 120000);
    }

    /**
     * 标记当前日志文件需要上传
     */
    final synchronized void flagCurrentForUpload() {
        // Saves needUpload on the open file's row so LogUploadTask sends the file once its day has
        // passed.
        if (currentRecord != null) {
            currentRecord.needUpload = true;
            LogRecordDao logRecordDao = new LogRecordDao(BaseApplication.getInstance());
            logRecordDao.update(currentRecord);
        }
    }

    static void postUploadTask() {
        // Runs on ThreadPool rather than the log thread, so uploads and cleanup don't hold up
        // queued writes.
        LogUploadTask ulTask = new LogUploadTask();
        ThreadPool.post(ulTask);
    }

    @Override
    public void d(String tag, String log) {
        // Debug lines need a non-empty tag and message, are dropped unless isDebugAllowed, and are
        // not echoed to Logcat.
        if (tag != null && tag.length() > 0 && log != null && log.length() > 0
                && isDebugAllowed()) {
            // Time and thread name are taken here on the caller's thread, not when the log thread
            // writes, so they show where and when the call was made.
            String currentThread = Thread.currentThread().getName();
            String time = TimeUtil.formatLogTime(System.currentTimeMillis());
            Message obtain = Message.obtain();
            obtain.what = 1;
            obtain.obj = time + "|" + currentThread + "|" + tag + "|" + log;
            obtain.arg1 = 0;
            handler.sendMessage(obtain);
        }
    }

    @Override
    public void f(String tag, String log) {
        // Like d but ignores the switch: level 1 lines are queued whenever tag and message are
        // non-empty.
        if (tag != null && tag.length() > 0 && log != null && log.length() > 0) {
            String currentThread = Thread.currentThread().getName();
            String time = TimeUtil.formatLogTime(System.currentTimeMillis());
            Message obtain = Message.obtain();
            obtain.what = 1;
            obtain.obj = time + "|" + currentThread + "|" + tag + "|" + log;
            obtain.arg1 = 1;
            handler.sendMessage(obtain);
        }
    }

    @Override
    public void e(String tag, Throwable tr, String log) {
        enqueueLogWithThrowable(tag, tr, log, 2, false);
    }

    @Override
    public void e(String tag, String log) {
        enqueueLog(tag, log, 2, false);
    }

    @Override
    public void wtf(String tag, String log) {
        enqueueLog(tag, log, 3, false);
    }

    @Override
    public void wtf(String tag, Throwable tr, String log) {
        enqueueLogWithThrowable(tag, tr, log, 3, false);
    }

    @Override
    public void wtf(String tag, String log, boolean ensureWrite) {
        enqueueLog(tag, log, 3, ensureWrite);
    }

    @Override
    public void wtf(String tag, Throwable tr, String log, boolean ensureWrite) {
        enqueueLogWithThrowable(tag, tr, log, 3, ensureWrite);
    }

    /**
     * Shared path for e and wtf: echoes to Logcat through Log.e, then queues the line with arg1
     * set to the level. For level 3 with ensure set, it instead writes and flags the file
     * synchronously, so the line is on disk before the call returns.
     */
    private void enqueueLog(String tag, String log, int level, boolean ensure) {
        if (tag != null && tag.length() > 0 && log != null && log.length() > 0) {
            String currentThread = Thread.currentThread().getName();
            Log.e(tag, currentThread + "|" + log);

            String time = TimeUtil.formatLogTime(System.currentTimeMillis());
            String s = time + "|" + currentThread + "|" + tag + "|" + log;
            if (level == 3 && ensure) {
                writeToFile(s);
                flagCurrentForUpload();
                onFatalLogWritten(s);
            } else {
                Message obtain = Message.obtain();
                obtain.what = 1;
                obtain.obj = s;
                obtain.arg1 = level;
                handler.sendMessage(obtain);
            }
        }
    }

    /**
     * Unlike enqueueLog, only the tag is required. The message part is left out when it is empty,
     * and the stack trace follows after a CRLF, e.g.
     * "time|main|Net|failed\r\njava.io.IOException...". Apart from printStackTrace, nothing is
     * sent to Logcat.
     */
    private void enqueueLogWithThrowable(String tag, Throwable tr, String log, int level,
            boolean ensure) {
        if (tag != null && tag.length() > 0) {
            String currentThread = Thread.currentThread().getName();
            if (log != null && log.length() > 0) {
            }
            String tStr = null;
            if (tr != null) {
                tr.printStackTrace();
                tStr = Log.getStackTraceString(tr);
            }

            String time = TimeUtil.formatLogTime(System.currentTimeMillis());
            String s = time + "|" + currentThread + "|" + tag;
            if (log != null && log.length() > 0) {
                s += "|" + log;
            }
            if (tStr != null && tStr.length() > 0) {
                s += "\r\n" + tStr;
            }

            if (level == 3 && ensure) {
                writeToFile(s);
                flagCurrentForUpload();
                onFatalLogWritten(s);
            } else {
                Message obtain = Message.obtain();
                obtain.what = 1;
                obtain.obj = s;
                obtain.arg1 = level;
                handler.sendMessage(obtain);
            }
        }
    }

    /**
     * Drops the line silently when external storage is not mounted or no writer could be opened.
     * openLogFile runs first so an hour rollover happens before the write. Each line ends with
     * CRLF and is flushed at once, so the 1024-char buffer never carries lines between calls; an
     * IOException is only printed.
     */
    final synchronized void writeToFile(String log) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            openLogFile();

            if (writer != null) {
                try {
                    writer.write(log);
                    writer.write('\r');
                    writer.write('\n');
                    writer.flush();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * With no writer, it creates the directory and file for the current hour if needed, opens it
     * for append, registers it in the database and writes a header. With a writer, it reopens only
     * when the file has vanished or the hour's path has changed.
     */
    private synchronized void openLogFile() {
        boolean logCreateError = false;
        String newLogPath = getLogFilePath();
        File file = new File(newLogPath);

        if (writer == null) {
            // The switch is reread from preferences on each open, so a new row's needUpload
            // matches the saved setting.
            logOpen = SharedPrefs.getInstance().getBoolean("is_verbose", false);

            File parent = file.getParentFile();
            if (!parent.exists() || !parent.isDirectory()) {
                parent.mkdirs();
            }

            // Must come before the header, because buildLogHeader reads the user ID from
            // currentRecord.
            updateLogRecord(newLogPath);

            try {
                if (!file.exists()) {
                    file.createNewFile();
                }

                logPath = newLogPath;
                writer =
                        new BufferedWriter(new FileWriter(file, true), 1024);
            } catch (Throwable e) {
                // On failure, writer stays null and no header is written; every later writeToFile
                // call tries to open the file again.
                e.printStackTrace();
                logCreateError = true;
            }

            if (!logCreateError) {
                // Re-enters writeToFile and openLogFile on the same monitor. The writer is set and
                // the path is unchanged, so the header lands in the file just opened.
                // headerWritten then lets isLogOpen run rollover checks.
                writeToFile(buildLogHeader());
                headerWritten = true;
            }

        } else if (!file.exists() || (newLogPath != null && !newLogPath.equals(logPath))) {
            // On rollover, getLogFilePath has set logPath to null, so newLogPath no longer equals
            // it. E.g. a file opened at 10:20 for the 10:00 hour, written to again at 11:03, gets
            // a new path and comes here.
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Zeroing fileStartTime makes the range check fail in the recursive call, which forces
            // a new hour start and path. That call takes the writer == null branch, so the
            // recursion stops after one level.
            fileStartTime = 0;
            currentRecord = null;
            writer = null;
            openLogFile();
        }
    }

    /**
     * 更新或者新增当前打开的日志文件的信息
     */
    private void updateLogRecord(String logPath) {
        // Keyed by full path. An existing row keeps its time, swaps a "0" user ID for the current
        // one, and gains needUpload while the switch is on; this step never clears needUpload.
        if (logPath != null && logPath.length() != 0) {
            LogRecordDao logRecordDao = new LogRecordDao(BaseApplication.getInstance());

            LogRecord record = logRecordDao.findByFileName(logPath);
            if (record == null) {
                record = new LogRecord();

                record.fileName = logPath;
                record.time = System.currentTimeMillis();
                record.userId = ElnRuntime.getUserId();
                record.needUpload = logOpen;
                record.isUploadDone = false;
                logRecordDao.insert(record);
            } else {
                if ("0".equals(record.userId)) {
                    record.userId = ElnRuntime.getUserId();
                }
                if (logOpen) {
                    record.needUpload = true;
                }
                logRecordDao.update(record);
            }
            currentRecord = record;
        }
    }

    @Override
    public void updateUserId(String userId) {
        // Message 4 applies the ID on the log thread, after queued writes that may open the file
        // and create currentRecord.
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = userId;
        handler.sendMessage(msg);
    }

    final synchronized void fillUserId(String userId) {
        // Only replaces a "0" user ID with a real one. Null, empty or "0" input, a row that
        // already has an ID, or no open file leave everything unchanged.
        if (userId != null && userId.length() != 0 && !"0".equals(userId) && currentRecord != null
                && "0".equals(currentRecord.userId)) {
            currentRecord.userId = userId;
            LogRecordDao logRecordDao = new LogRecordDao(BaseApplication.getInstance());
            logRecordDao.update(currentRecord);

            d("FLog", "update userID=" + userId);
        }
    }

    /**
     * Builds the first line of each newly opened file: a leading CRLF, then '|'-separated fields
     * for time, Android API level and release, TelephonyManager device ID, channel, first user ID,
     * flavor, version name, version code, the "ass" time, a constant job field, a git field and
     * the build product, device, display and fingerprint.
     */
    public String buildLogHeader() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String time = TimeUtil.formatLogTime(System.currentTimeMillis());

        // Formats a fixed millisecond constant, the same one isDebugAllowed counts from.
        String assTime = sdf.format(new Date(1476096350596L));
        // The literal is non-empty, so channel is always "luye"; getLogFilePath uses the same
        // expression.
        String channel = "luye".length() > 0 ? "luye" : "base";
        String flavor = CommonConstants.getFlavor();
        PackageInfo pinfo = null;
        try {
            PackageManager pmanager = BaseApplication.getInstance().getPackageManager();
            pinfo =
                    pmanager.getPackageInfo(BaseApplication.getInstance().getPackageName(),
                            0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup failed, both version fields read "none".
        String versionName = pinfo != null ? pinfo.versionName : "none";
        String versionCode = pinfo != null ? Integer.toString(pinfo.versionCode) : "none";

        TelephonyManager manager =
                (TelephonyManager) BaseApplication.getInstance().getSystemService(
                        Context.TELEPHONY_SERVICE);
        String imei = manager.getDeviceId();
        String userId = currentRecord != null ? currentRecord.userId : "0";

        StringBuffer sb = new StringBuffer();
        sb.append("\r\n");
        sb.append(time);
        sb.append("|");
        sb.append("Android").append(" api:").append(Build.VERSION.SDK_INT).append(" v")
                .append(Build.VERSION.RELEASE);
        sb.append("|");
        sb.append(imei);
        sb.append("|");
        sb.append(channel);
        sb.append("|");
        sb.append("firstUid:").append(userId);
        sb.append("|");
        sb.append(flavor);
        sb.append("|");
        sb.append("ver:").append(versionName);
        sb.append("|");
        sb.append(versionCode);
        sb.append("|");
        sb.append("ass:").append(assTime);
        sb.append("|");
        sb.append("job:").append("OUTGOING");
        sb.append("#");
        sb.append(0);
        sb.append("|");
        sb.append("git:").append("none").append("(").append("none")
                .append(")");
        sb.append("|");
        sb.append(Build.PRODUCT).append(" ").append(Build.DEVICE).append(" ")
                .append(Build.DISPLAY).append(" ")
                .append(Build.FINGERPRINT);
        String s = sb.toString();

        return s;
    }

    /**
     * Keeps one path per window [fileStartTime, fileStartTime + one hour). Inside the window the
     * cached logPath is reused. Outside it (including the initial -1, the 0 set on rotation, or a
     * clock moved backwards) the window moves to the current hour start and a new name is built:
     * LOG_DIR + "luye." + formatted time + ".log".
     */
    private String getLogFilePath() {
        long currentTimeMillis = System.currentTimeMillis();

        // 检查时间是否有效
        boolean rangeValid = false;
        long l = fileStartTime + AlarmManager.INTERVAL_HOUR;// 验证时间区域为1小时
        rangeValid = currentTimeMillis >= fileStartTime && currentTimeMillis < l;

        if (!rangeValid) {
            fileStartTime = TimeUtil.getHourStart(currentTimeMillis);
            logPath = null;
        }

        String path;
        if (logPath == null || logPath.length() == 0) {
            String channel = "luye".length() > 0 ? "luye" : "base";
            path =
                    AppPaths.LOG_DIR + channel + "." + TimeUtil.formatFileTime(currentTimeMillis) + ".log";
        } else {
            path = logPath;
        }
        return path;
    }

    @Override
    public String getCurrentLogPath() {
        return logPath;
    }

    @Override
    public void setLogOpen(boolean open, boolean save) {
        if (logOpen != open) {
            logOpen = open;

            if (save) {
                SharedPrefs.getInstance().putBoolean("is_verbose", open)
                        .commit();
            }

            if (logOpen) {
                handler.sendEmptyMessage(3);
            }
            d("FLog", "set isLogOpen=" + open + " save=" + save);
        }
    }

    /**
     * 判断日志开关状态
     * 
     * @return true=开启
     */
    @Override
    public boolean isLogOpen() {
        // Once a file has been opened, this also runs openLogFile on the caller's thread, so it
        // can roll over to the new hour's file.
        if (headerWritten) {
            openLogFile();
        }
        return logOpen;
    }

    @Override
    public void requestLogConfig() {
        d("FLog", "requestLogConfig...");
        // Skipped while offline; the hourly message 2 tries again.
        if (!ElnRuntime.isOnline()) {
            d("FLog", "requestLogConfig brake! isLogin is false.");
            return;
        }
        final String url = CommonConstants.BASE_URL + "common/param/log-lock";
        GetRequest request =
                new GetRequest(url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                // A response with no "data" field, or one that fails to parse,
                                // counts as off; setLogOpen then saves that value.
                                boolean isOpen = false;
                                try {
                                    JSONObject obj = new JSONObject(s);
                                    if (obj.has("data")) {
                                        isOpen = obj.getBoolean("data");
                                    }
                                } catch (Exception e) {
                                    FileLogger.this.e("requestLogConfig", e, null);
                                }
                                FileLogger.this.d("FLog", "requestLogConfig callback logOpen=" + isOpen);
                                setLogOpen(isOpen, true);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // A network error leaves the switch unchanged.
                                FileLogger.this.d("FLog", "requestLogConfig error.");
                            }
                        });
        request.setShouldShowError(false);
        request.send();
    }

    /**
     * 是否允许输出调试日志。
     * 构建后一天内连接指定WiFi时总是输出，否则由日志开关决定。
     * @return 如果需要输出，则返回true，否则返回false
     */
    private boolean isDebugAllowed() {
        // For 86400000 ms after the fixed time constant, returns true while WiFi is connected to
        // the SSID ND (quoted or plain). Otherwise it returns the switch.
        boolean results = false;
        if (86400000L + 1476096350596L > System.currentTimeMillis()) {
            boolean isWifiConnected = NetworkHandler.isWifiConnected();
            String ssid = NetworkHandler.getSsid();
            if (isWifiConnected && ("\"ND\"".equals(ssid) || "ND".equals(ssid))) {
                results = true;
            }
        }
        return results || logOpen;
    }

    static void onFatalLogWritten(String writeLog) {
        
    }
}
