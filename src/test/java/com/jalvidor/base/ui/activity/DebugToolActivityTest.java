/*
 * Tests the developer debug tool, which is started with an explicit intent after a login. The menu
 * helper logs in, opens the tool, taps one entry and returns the intent that entry started. One
 * test exports the current hour's log as a zip and finds the log file inside. The other toggles
 * push twice and sets and clears an alias and tags, reading the results back from shared
 * preferences. It also checks the UI monitor entry.
 */
package com.jalvidor.base.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.zip.ZipFile;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The developer's debug tool (started by its explicit intent): its menu, the log export and the push debug screen. */
@RunWith(RobolectricTestRunner.class)
public class DebugToolActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Logs in, then opens the debug tool and taps one of its entries; the screen it starts. */
    private Intent menu(int entry) {
        // The login goes through the home-tab helper, so the saved alias read at 368 belongs to
        // this user.
        HomeCommunityFragmentTest.home("zhouqi", "140140", "tab_home");
        DebugToolActivity tool = Robolectric.buildActivity(DebugToolActivity.class, new Intent(app, DebugToolActivity.class)).setup().get();
        tool.findViewById(entry).performClick();
        return shadowOf(tool).getNextStartedActivity();
    }

    @Test
    public void logExportZipsThisHoursLogFile() throws Exception {
        // Sets external storage to mounted before anything is logged or exported.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FLog.e("DebugToolActivityTest", "a line for the export");
        // Waits until FLog reports a current log file and that file has content; the export is
        // checked for this file later.
        assertTrue(TestBackend.waitUntil(() -> FLog.getCurrentLogPath() != null && new File(FLog.getCurrentLogPath()).length() > 0, 10000));
        Intent intent = menu(R.id.log_export);
        assertEquals(LogExportActivity.class.getName(), intent.getComponent().getClassName());
        LogExportActivity export = Robolectric.buildActivity(LogExportActivity.class, intent).setup().get();

        TextView first = (TextView) export.findViewById(R.id.editStartHour);
        String hour = first.getText().toString();
        // The typed hour has month 13. The toast is expected to name 2016-01-01_01 instead, not
        // the typed text.
        first.setText("2016-13-01_01");
        export.findViewById(R.id.start_export).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2016-01-01_01"));
        // Restores the prefilled hour, the current one, so the second export covers the file just
        // written.
        first.setText(hour);
        export.findViewById(R.id.start_export).performClick();
        Intent[] chooser = new Intent[1];
        assertTrue(TestBackend.waitUntil(() -> (chooser[0] = shadowOf(export).getNextStartedActivity()) != null, 10000));
        // The started intent is a chooser: the share intent is its EXTRA_INTENT, and that intent's
        // EXTRA_STREAM is the zip's Uri.
        Uri zip = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        try (ZipFile z = new ZipFile(new File(zip.getPath()))) {
            // The zip must hold an entry named like the current log file.
            assertNotNull(z.getEntry(new File(FLog.getCurrentLogPath()).getName()));
        }
    }

    @Test
    public void pushDebugStopsAndResumesPushAndSetsAliasAndTags() {
        Intent intent = menu(R.id.ui_jpush);
        JPushMessageActivity push = Robolectric.buildActivity(JPushMessageActivity.class, intent).setup().get();
        assertTrue(((TextView) push.findViewById(R.id.tv_ui_jpush)).getText().toString()
                .contains(SharedPrefs.getInstance().getDefaultString("alias")));
        // Records the starting state, so the test holds whether push starts stopped or running:
        // the first tap flips it and the second restores it.
        boolean stopped = JPushInterface.isPushStopped(app);
        push.findViewById(R.id.btn_jpush).performClick();
        assertEquals(!stopped, JPushInterface.isPushStopped(app));
        push.findViewById(R.id.btn_jpush).performClick();
        assertEquals(stopped, JPushInterface.isPushStopped(app));

        push.findViewById(R.id.btn_alias).performClick();
        // Tapping with an empty alias field only shows this toast.
        assertEquals("别名不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) push.findViewById(R.id.et_alias)).setText("debug_alias");
        push.findViewById(R.id.btn_alias).performClick();
        ((TextView) push.findViewById(R.id.et_tag)).setText("sales,beijing");
        push.findViewById(R.id.btn_tag).performClick();
        // A short settle lets the alias and tag calls run before their toast and stored values are
        // read.
        TestBackend.settle(50);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The alias and tags are read back from this preferences file.
        android.content.SharedPreferences jpush = app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        assertEquals("debug_alias", jpush.getString("alias", null));
        assertEquals(2, jpush.getStringSet("tags", null).size());
        push.findViewById(R.id.btn_clean_tag).performClick();
        push.findViewById(R.id.btn_clean_alias).performClick();
        TestBackend.settle(50);
        // After clearing, the alias is an empty string, not null, and the tag set is empty rather
        // than missing.
        assertEquals("", jpush.getString("alias", null));
        assertTrue(jpush.getStringSet("tags", null).isEmpty());
        // Built without an explicit intent, unlike the menu helper.
        DebugToolActivity tool = Robolectric.buildActivity(DebugToolActivity.class).setup().get();
        tool.findViewById(R.id.ui_monitor).performClick();
        assertEquals(UiMonitorActivity.class.getName(), shadowOf(tool).getNextStartedActivity().getComponent().getClassName());
    }
}
