/*
 * Exports the hourly log files for a typed range of hours as one zip and offers it to other apps.
 * onClick checks the two hour fields, collects the existing non-empty hourly files, and posts
 * message 1 to a handler on a private HandlerThread. There handleMessage zips the files and posts
 * message 2 to the UI handler. That handler closes the progress and opens an ACTION_SEND chooser,
 * or reports a failure. Both handlers use this class as callback, so msg.what alone tells the two
 * stages apart.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.common.LogConfig;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.common.util.TimeUtil;
import com.jalvidor.lib.util.ZipUtil;
import com.jalvidor.luye.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class LogExportActivity extends TitlebarActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Started in onCreate and quit in onDestroy; zipping runs on its looper so the UI thread does
     * not block.
     */
    private HandlerThread workThread = new HandlerThread("logExport");
    private Handler workHandler;
    private Handler uiHandler;
    private EditText startHourEdit;
    private EditText endHourEdit;
    /**
     * Matches the pattern shown in the format error toast; only parseTime uses it.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH");

    public static void start(Context context) {
        Intent intent = new Intent(context, LogExportActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        workThread.start();
        // workHandler runs case 1 on the work thread, and uiHandler, created on the main thread,
        // runs case 2.
        workHandler = new Handler(workThread.getLooper(), this);
        uiHandler = new Handler(this);

        setContentView(R.layout.log_export_activity);
        setTitle("日志导出(仅非外发版本可见)");
        // Focus goes to the root view, so neither edit field holds focus when the screen opens.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        ((TextView) findViewById(R.id.start_export)).setOnClickListener(this);
        startHourEdit = (EditText) findViewById(R.id.editStartHour);
        endHourEdit = (EditText) findViewById(R.id.editEndHour);

        // Both fields start at the current hour, which gives a one-hour range.
        String time = TimeUtil.formatHour(System.currentTimeMillis());
        startHourEdit.setText(time);
        endHourEdit.setText(time);
    }

    @Override
    public void onDestroy() {
        workThread.quit();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.start_export:
                String startText = startHourEdit.getText().toString();
                // Typing "crash" in the start field throws a runtime exception instead of
                // exporting.
                if ("crash".equalsIgnoreCase(startText)) {
                    throw new AndroidRuntimeException("Crash for Test");
                }
                long timeStart = parseHour(startText);
                // parseHour has already shown an error for a bad field and returned 0, so nothing
                // more happens here.
                if (timeStart != 0) {
                    long timeEnd = parseHour(endHourEdit.getText().toString());
                    if (timeEnd != 0) {
                        if (timeStart > timeEnd) {//开始时间大于结束时间
                            Toast.makeText(this, "起始时间不能比终止时间大。", Toast.LENGTH_LONG).show();
                            // A marker character is appended to the start field to flag it as the
                            // one in error.
                            startHourEdit.append("\u24e7");
                        } else {
                            String state = Environment.getExternalStorageState();
                            // "mounted" is the value of Environment.MEDIA_MOUNTED, so files are
                            // collected only when external storage is available.
                            if ("mounted".equals(state)) {
                                LinkedList<File> files = collectLogFiles(timeStart, timeEnd);
                                if (files == null || files.size() == 0) {
                                    Toast.makeText(this, "找不到日志文件。", Toast.LENGTH_LONG).show();
                                } else {
                                    showProgress("正在创建压缩文件...");
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = files;
                                    workHandler.sendMessage(msg);
                                }
                            } else {//当前SDCard不可用
                                Toast.makeText(this, "当前SDCard不可用。", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Walks the range one hour at a time, both ends included, and keeps each log file that exists
     * and is not empty. Example: 10:00 to 12:00 checks the files for hours 10, 11 and 12. It
     * returns null only when the start is after the end.
     */
    private LinkedList<File> collectLogFiles(long timeStart, long timeEnd) {
        LinkedList<File> list = null;
        if (timeStart <= timeEnd) {
            list = new LinkedList<File>();
            String pkgName = "luye";
            if (pkgName.length() <= 0) {
                pkgName = "base";
            }
            do {
                String humanTime = TimeUtil.formatHour(timeStart);
                String filePath = LogConfig.logDir + pkgName + "." + humanTime + ".log";
                File logFile = new File(filePath);
                if (logFile.isFile() && logFile.exists() && logFile.length() > 0) {
                    list.add(logFile);
                }
                // one hour per log file
                timeStart += 3600000L;
            } while (timeStart <= timeEnd);
        }
        return list;
    }

    /**
     * Returns 0 on failure, after marking with the same character the field whose text equals
     * timeStr and showing a toast. When both fields hold the same text, the start field is marked.
     */
    private long parseHour(String timeStr) {
        long time = 0;
        if (timeStr != null) {
            time = parseTime(timeStr);
            if (time == 0) {
                (timeStr.equals(startHourEdit.getText().toString()) ? startHourEdit : endHourEdit).append("\u24e7");
                Toast.makeText(this, "请按 2016-01-01_01 的格式输入正确的时间。", Toast.LENGTH_LONG).show();
            }
        }
        return time;
    }

    /**
     * Input is accepted only if the parsed time, formatted back by TimeUtil.formatHour, equals the
     * input text. This rejects text the parser alone would let through, such as extra trailing
     * characters. A parse error leaves time at 0, so 0 doubles as the failure value.
     */
    private long parseTime(String timeStr) {
        long time = 0;
        try {
            Date date = formatter.parse(timeStr);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String hour = TimeUtil.formatHour(time);
        if (!hour.equals(timeStr)) {
            time = 0;
        }
        return time;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1://work thread，处理压缩
                if (msg.obj instanceof LinkedList<?>) {
                    @SuppressWarnings("unchecked")
                    LinkedList<File> list = (LinkedList<File>) msg.obj;
                    String startHour = startHourEdit.getText().toString();
                    String endHour = endHourEdit.getText().toString();
                    // The name joins the app name, tenantCode, account code and the start and end
                    // texts with dots, ends in ".zip", and the file goes in the log directory.
                    String fileName = CommonConstants.getAppName() +
                            "." + SharedPrefs.getInstance().getDefaultString("tenantCode") +
                            "." + ElnRuntime.getAccountCode() + "." + startHour + "." + endHour + ".zip";
                    File outFile = ZipUtil.createZipFile(list, LogConfig.logDir + fileName);
                    // A new message carries the result to the UI thread; obj stays null when
                    // zipping failed, and case 2 reports that as a failure.
                    msg = Message.obtain();
                    msg.what = 2;
                    if (outFile != null) {
                        msg.obj = outFile;
                    }
                    uiHandler.sendMessage(msg);
                }
                break;
            case 2://ui thread，转发文件
                dismissProgress();
                File file = msg.obj instanceof File ? (File) msg.obj : null;
                if (file == null) {
                    Toast.makeText(this, "压缩文件创建失败。", Toast.LENGTH_LONG).show();
                } else {
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    // The zip is shared as EXTRA_STREAM with any MIME type, through a chooser
                    // titled with the activity title.
                    startActivity(Intent.createChooser(intent, getTitle()));
                }
                break;
            default:
                break;
        }
        return false;
    }
}
