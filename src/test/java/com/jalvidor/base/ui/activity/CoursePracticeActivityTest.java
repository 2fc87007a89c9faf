/*
 * Tests a practice course end to end. The test opens its summary and starts the web practice page.
 * It then answers through the page's app bridge: once wrongly, then correctly twice, until a
 * passed result unlocks the course. The answer helper sends one bridge call and pulls its JSON
 * from the app_callback URL the page was given. The start helper opens a fresh page from the
 * summary each time, because each result ends one attempt.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;

import com.jalvidor.base.TestBackend;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The practice summary (C10) and doing the practice on its page (C11) until the course passes with its reward (C17). */
@RunWith(RobolectricTestRunner.class)
public class CoursePracticeActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Waits until the last loaded URL is this id's app_callback. It returns the text after the
     * first comma, minus the final character, trimmed; javascript:app_callback("q", {...}) gives
     * {...}. This relies on the id holding no comma.
     */
    static String answer(CoursePracticeWebActivity page, String id, String method, String body, String path) {
        page.app_call(id, method, body, path);
        String[] last = new String[1];
        assertTrue(TestBackend.waitUntil(() -> (last[0] = shadowOf(page.webView).getLastLoadedUrl()).startsWith("javascript:app_callback(\"" + id + "\""), 10000));
        return last[0].substring(last[0].indexOf(',') + 1, last[0].length() - 1).trim();
    }

    static CoursePracticeWebActivity start(CoursePracticeActivity summary) {
        summary.findViewById(R.id.star_btn).performClick();
        Intent open = shadowOf(summary).getNextStartedActivity();
        CoursePracticeWebActivity page = Robolectric.buildActivity(CoursePracticeWebActivity.class, open).setup().get();
        // Calling the page-finished handler directly is what makes the page send initPage with its
        // ids (checked at 177).
        page.onPageFinishedEvent(page.webView, ""); // Robolectric's WebView loads no page: what its client would call
        return page;
    }

    @Test
    public void practiceUntilPassedUnlocksTheCourseWithItsReward() {
        CourseDetailActivity detail = CourseDetailActivityTest.open("Upselling practice");
        assertEquals(detail.getString(R.string.start_train), CourseDetailActivityTest.text(detail.getWindow().getDecorView(), R.id.view_study_btn));
        detail.findViewById(R.id.view_study_btn).performClick();
        CoursePracticeActivity summary = Robolectric.buildActivity(CoursePracticeActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // Both the to-do count and the total read "2" before any practice is done.
        assertTrue(TestBackend.waitUntil(() -> summary.toBeCompletedText.getText().toString().equals("2"), 10000));
        assertEquals("2", summary.totalText.getText().toString());

        CoursePracticeWebActivity page = start(summary);
        assertEquals("javascript:initPage('{\"plan_id\":304,\"solution_id\":0,\"course_id\":411}')", shadowOf(page.webView).getLastLoadedUrl());

        String base = "plan/304/solution/0/course/411/practice";
        String questions = answer(page, "q", "GET", "{}", base + "/questions");
        // The questions must reach the page without any "answer" field.
        assertTrue(questions, questions.contains("What comes first when a customer walks in?") && !questions.contains("answer"));
        String right = "{\"answers\":{\"1\":\"A greeting\",\"2\":\"Listen to the end\"}}";
        // A wrong answer ends the attempt with a toast that uses the practice_to_do plural for 2
        // items.
        page.result(answer(page, "a1", "POST", "{\"answers\":{\"1\":\"The price list\"}}", base));
        assertEquals(page.getResources().getQuantityString(R.plurals.practice_to_do, 2, 2),
                ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Each attempt starts a new page from the summary, so the next POST goes through a fresh
        // bridge.
        page = start(summary);
        page.result(answer(page, "a2", "POST", right, base));
        // The first correct answer only shows the completion toast; the course is not yet passed.
        assertEquals(page.getString(R.string.complete_course_practice), ShadowToast.getTextOfLatestToast());
        page = start(summary);
        String passed = answer(page, "a3", "POST", right, base);
        // The second correct answer returns state 1, which the test treats as passed.
        assertTrue(passed, passed.contains("\"state\":1"));
        // unlock is called before result hands the passed JSON to the page.
        page.unlock();
        page.result(passed);
        assertTrue(TestBackend.waitUntil(() -> detail.momentPopup.isShowing(), 10000));
        // Reopening the course shows a pass state of 2 once the reward popup has appeared.
        assertEquals(2, CourseDetailActivityTest.open("Upselling practice").getTrainAndChapter().getPass_way().getPass_state());
    }
}
