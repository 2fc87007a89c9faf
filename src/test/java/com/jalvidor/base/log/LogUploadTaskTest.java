/*
 * Checks the file logger against the backend. A user of one tenant logs in through the real login
 * screen. A new log-config request must then switch file logging on. An upload run must send a
 * past log file of that user and drop its record, while a record with user id 0 stays in the
 * database. pastLog() sets up each case by writing a file under LogConfig.logDir and inserting a
 * LogRecord dated two days back and marked for upload.
 */
package com.jalvidor.base.log;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.LogConfig;
import com.jalvidor.base.ui.activity.HomeActivity;
import com.jalvidor.base.ui.activity.LoginActivity;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.luye.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The file logger: the tenant's log switch after login, and the upload of past days' log files (a refused one kept for later). */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTaskTest {

    private static LogRecord pastLog(String userId, String text) throws Exception {
        // nanoTime keeps each call's file name distinct.
        File file = new File(LogConfig.logDir + "luye." + System.nanoTime() + ".log");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        LogRecord r = new LogRecord();
        r.fileName = file.getAbsolutePath();
        // 2 × 86400000 ms = 172,800,000 ms before now, so the record belongs to a past day, not
        // today.
        r.time = System.currentTimeMillis() - 2 * 86400000L;
        r.userId = userId;
        // The upload run only handles records with this flag set.
        r.needUpload = true;
        new LogRecordDao(BaseApplication.getInstance()).insert(r);
        return r;
    }

    @Test
    public void tenantSwitchOpensLoggingAndPastLogsReachTheBackend() throws Exception {
        BackendServer server = TestBackend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tenant_edittext)).setText("logcorp");
        ((EditText) login.findViewById(R.id.account_edittext)).setText("zhengshi");
        ((EditText) login.findViewById(R.id.password_edittext)).setText("180180");
        login.findViewById(R.id.submit_btn).performClick();
        // Drains started intents until Home's appears, within 10 s.
        assertTrue(TestBackend.waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && HomeActivity.class.getName().equals(i.getComponent().getClassName());
        }, 10000));
        FLog.requestLogConfig(); // as the logger does every hour, now under the user's own settings
        assertTrue("log-lock of the tenant switches logging on", TestBackend.waitUntil(FLog::isLogOpen, 10000));

        // nanoTime makes the text unique, so the check below only matches this run's upload.
        String text = "past log of zhengshi " + System.nanoTime();
        LogRecord mine = pastLog("10180", text);
        LogRecord unknown = pastLog("0", "a log of nobody");
        FileLogger.postUploadTask();
        LogRecordDao dao = new LogRecordDao(BaseApplication.getInstance());
        // String.valueOf keeps the check working while nothing has been stored yet.
        assertTrue(TestBackend.waitUntil(() -> String.valueOf(server.stored("log_uploads")).contains(text), 10000));
        // The record of an accepted upload is removed from the database.
        assertTrue(TestBackend.waitUntil(() -> dao.findByFileName(mine.fileName) == null, 5000));
        assertNotNull("a refused upload stays for the next run", dao.findByFileName(unknown.fileName));
        // The upload carries the owner's user id.
        assertTrue(server.stored("log_uploads").contains("\"user_id\":\"10180\""));
    }
}
