/*
 * Tests a review course whose review is due. The study button is expected to read "start" and to
 * open the outline screen. Once the outline text loads, the test checks three things: a reminder
 * alarm was scheduled about a day ahead, the button now shows the next challenge time, and the
 * button is disabled.
 */
package com.jalvidor.base.ui.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.Button;

import com.jalvidor.base.TestBackend;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A memory (review) course (C13): the review due now opens its outline, which marks it read and schedules the next reminder. */
@RunWith(RobolectricTestRunner.class)
public class CourseMemoryDetailActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void dueReviewShowsTheOutlineMarksItReadAndSchedulesTheNextReminder() {
        CourseDetailActivity detail = CourseDetailActivityTest.open("Product knowledge review");
        Button study = (Button) detail.findViewById(R.id.view_study_btn);
        // Compares only the part of the format string before its first '%', since the rest of the
        // button label is filled in at run time.
        assertTrue(TestBackend.waitUntil(() -> study.getText().toString().startsWith(detail.getString(R.string.memory_challenge_start).split("%")[0]), 10000));
        study.performClick();
        CourseMemoryDetailActivity outline = Robolectric.buildActivity(CourseMemoryDetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(TestBackend.waitUntil(() -> outline.contentView.getText().toString().startsWith("Line A: everyday goods."), 10000));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) detail.getSystemService(Context.ALARM_SERVICE));
        // A one-element array lets the waiting lambda keep the alarm it found for the asserts that
        // follow.
        ShadowAlarmManager.ScheduledAlarm[] next = new ShadowAlarmManager.ScheduledAlarm[1];
        // Polls the shadow AlarmManager until an alarm is scheduled, or for at most 10 s.
        assertTrue(TestBackend.waitUntil(() -> (next[0] = alarms.getNextScheduledAlarm()) != null, 10000));
        assertEquals("com.jalvidor.arlm.courseji", shadowOf(next[0].operation).getSavedIntent().getAction());
        // Integer division by 3,600,000 ms truncates, so a trigger 23.9 hours ahead gives 23 and
        // one 24.5 hours ahead gives 24; both pass the 23–24 check.
        long inHours = (next[0].getTriggerAtMs() - System.currentTimeMillis()) / 3600000;
        assertTrue("next review in " + inHours + " h", inHours >= 23 && inHours <= 24);
        assertTrue(study.getText().toString().startsWith(detail.getString(R.string.next_challenge_time)));
        assertTrue(!study.isEnabled());
    }
}
