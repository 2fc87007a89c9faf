/*
 * Checks the course review alarm end to end under Robolectric. alarmGoesOff builds the broadcast a
 * course detail schedules, registers it with AlarmManager, fires the shadow's next alarm by hand
 * and lets the backend settle. The test then reads the shadow NotificationManager by course id. It
 * must log in first, so that the stored tenant exists for the second alarm to match.
 */
package com.jalvidor.base.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The memory course's review alarm: a notification opening the course, for the tenant it was set for only. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @BeforeClass
    public static void backend() {
        // Starts the shared test backend once for the class; the login in the test talks to it.
        TestBackend.start();
    }

    /** Schedules the alarm as CourseDetailActivity.scheduleAlarm does, then lets it go off. */
    private static void alarmGoesOff(long planId, long courseId, String tenant) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.jalvidor.arlm.courseji");
        intent.putExtra("plan_id", planId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseName", "Product memory course");
        intent.putExtra("tentant", tenant);
        // The request code is the course id, so 14017 and 14018 get separate PendingIntents. With
        // FLAG_UPDATE_CURRENT, a repeat id would reuse one and replace its extras.
        PendingIntent pi = PendingIntent.getBroadcast(app, (int) courseId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The 90-second delay is never waited out: the alarm is fired directly below, so the time
        // only has to be a valid future one.
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 90 * 1000, pi);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Sending the PendingIntent delivers the broadcast at once, without advancing the clock.
        alarm.operation.send();
        // Lets the receiver's work run before the caller looks for the notification.
        TestBackend.settle(50);
    }

    @Test
    public void reviewAlarmNotifiesAndOpensTheCourseForItsTenantOnly() throws Exception {
        HomeCommunityFragmentTest.home("zhouqi", "140140", "tab_home");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        alarmGoesOff(301, 14017, "othercorp");
        // The alarm carries a tenant other than the logged-in one, so no notification is posted
        // under its course id.
        assertNull("an alarm set under another tenant stays silent", shadowOf(nm).getNotification(14017));

        alarmGoesOff(301, 14018, SharedPrefs.getInstance().getDefaultString("SHARE_Tenant"));
        Notification n = shadowOf(nm).getNotification(14018);
        assertEquals("Product memory course: time to review", shadowOf(n).getContentTitle().toString());
        // getSavedIntent is the intent a tap on the notification would send.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CourseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(301, open.getLongExtra("plan_id", 0));
        // The opened intent names the course "course_id", while the alarm's extra was "courseId".
        assertEquals(14018, open.getLongExtra("course_id", 0));
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
