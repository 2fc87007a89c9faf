/*
 * A Robolectric test opens Survey2WebActivity in three ways: from a notice-centre message, from a
 * bare push-style intent and through launch() with learning-path ids. Each way is checked by the
 * URL its web view loaded. The test then asks the screen for the app ticket, which must be pushed
 * into the page through setAppTicket. Finally it calls result(), whose answer must reach a
 * CourseEventObserver registered on the app runtime, carrying the plan, solution and course ids.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.manager.CourseEventObserver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A survey opened from a message, a push or a learning path: its page, the ticket it asks for, its result. */
@RunWith(RobolectricTestRunner.class)
public class Survey2WebActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void surveyLoadsItsPageAndReportsItsResultToTheLearningPath() {
        MessageNoticeActivity centre = MessageNoticeActivityTest.openFromHome();
        // The message with id 1408 is found in the notice centre's list, and its row is clicked,
        // so the survey starts the same way a user would start it.
        centre.messageAdapter.getView(centre.messages.indexOf(MessageNoticeActivityTest.find(centre, 1408)), null, centre.messageList)
                .performClick();
        Survey2WebActivity fromMessage = Robolectric.buildActivity(Survey2WebActivity.class, shadowOf(centre).getNextStartedActivity())
                .setup().get();
        // Opened from a message, the survey loads the backend's survey/index.html with only the id
        // as its query.
        assertEquals(TestBackend.start().baseUrl() + "survey/index.html?id=1408", shadowOf(fromMessage.webView).getLastLoadedUrl());
        fromMessage.getAppTicket();
        // The ticket reaches the page asynchronously; the short settle lets it load before the URL
        // is read.
        TestBackend.settle(50);
        assertEquals("javascript:setAppTicket('" + SharedPrefs.getInstance().getDefaultString("ticket") + "')",
                shadowOf(fromMessage.webView).getLastLoadedUrl());

        // Only the "id" extra is set, as a push would set it, and the loaded URL must equal what
        // getUrl builds from that id alone.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), Survey2WebActivity.class).putExtra("id", "1408");
        assertEquals("a push gives only the survey id", Survey2WebActivity.getUrl("1408"),
                shadowOf(Robolectric.buildActivity(Survey2WebActivity.class, push).setup().get().webView).getLastLoadedUrl());

        // The arguments map to plan_id 301, solution_id 12, chap_node_id 7 and survey id 1408; the
        // expected query leaves course_id and chap_id empty.
        Survey2WebActivity.launch(centre, "301", "12", "7", "1408");
        Survey2WebActivity fromPath = Robolectric.buildActivity(Survey2WebActivity.class, shadowOf(centre).getNextStartedActivity())
                .setup().get();
        assertTrue(shadowOf(fromPath.webView).getLastLoadedUrl().endsWith("?id=1408&plan_id=301&solution_id=12&course_id=&chap_id=&chap_node_id=7"));
        // The anonymous observer writes into this array; its slots hold planId, solutionId and
        // courseId.
        long[] done = new long[3];
        ElnRuntime runtime = (ElnRuntime) ElnApplication.getInstance().getAppRuntime();
        runtime.registerObserver(new CourseEventObserver() {
            @Override
            public void onCourseFinish(ApiResult r) {
                done[0] = r.extras.getLong("planId");
                done[1] = r.extras.getLong("solutionId");
                done[2] = r.extras.getLong("courseId");
            }
        });
        fromPath.result();
        // All three slots are filled in the same callback, so waiting for the course id (1408, the
        // survey id) also covers the other two.
        assertTrue(TestBackend.waitUntil(() -> done[2] == 1408, 10000));
        assertEquals(301, done[0]);
        assertEquals(12, done[1]);
    }
}
