/*
 * Tests the exam screens as one seeded user who reaches them from the home tab's study arrangement
 * and from the My tab. openExam opens an exam's detail by its row name. takeExam runs one attempt
 * in the exam web page through its app bridge, using call, and hands the page's result back to the
 * detail screen. commitBest commits the score and confirms. The tests chain these helpers and then
 * check the detail's labels, the chance counts, the arrange state, the records, the ranking and
 * the share.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.ui.entity.ExamRecord;
import com.jalvidor.base.ui.entity.ExamRecordEn;
import com.jalvidor.base.ui.entity.RankItemEn;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exams (E1-E7) as Han Mei (seed-exam.json) reaches them from the home tab's study arrangement and the My tab. */
@RunWith(RobolectricTestRunner.class)
public class ExamDetailActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Casts without a check; the id must name a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in, taps the exam's row in the home tab's study arrangement and waits for its detail. */
    static ExamDetailActivity openExam(String name) {
        HomeActivity home = HomeCommunityFragmentTest.home("hanmei", "exam101", "tab_home");
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.ll_task_layout);
        View[] row = new View[1];
        // Each poll scans every current child row again, so rows added while the data loads are
        // still found.
        assertTrue(TestBackend.waitUntil(() -> {
            for (int i = 0; i < rows.getChildCount(); i++)
                if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) row[0] = rows.getChildAt(i);
            return row[0] != null;
        }, 10000));
        row[0].performClick();
        ExamDetailActivity detail = Robolectric.buildActivity(ExamDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The exam counts as open once its data is set and the title shows its name.
        assertTrue(TestBackend.waitUntil(() -> detail.exam != null && name.equals(text(detail, R.id.title_text)), 10000));
        return detail;
    }

    /** Calls the bridge as the exam and review pages do and returns the javascript:app_callback the app loads. */
    static String call(ExamWebActivity web, String id, String method, String data, String path) {
        web.app_call(id, method, data, path);
        String[] url = new String[1];
        // String.valueOf turns a null last URL into "null", so polling before any load fails
        // quietly instead of throwing.
        assertTrue(TestBackend.waitUntil(() -> (url[0] = String.valueOf(shadowOf(web.webView).getLastLoadedUrl()))
                .startsWith("javascript:app_callback(\"" + id + "\","), 10000));
        return url[0];
    }

    /** Takes the exam in its page with these answers and hands the page's result back to the detail screen. */
    static void takeExam(ExamDetailActivity detail, String answers) {
        detail.findViewById(R.id.challenge_btn).performClick();
        // The exam page must be started for a result with request code 1000.
        ShadowActivity.IntentForResult start = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1000, start.requestCode);
        ExamWebActivity web = Robolectric.buildActivity(ExamWebActivity.class, start.intent).setup().get();
        assertEquals("file:///android_asset/html/module/plan/exam/index.html", web.baseUrl);
        // Calling onPageFinished on the WebView's client makes the page receive its init call with
        // the exam id.
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, web.baseUrl);
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().contains("\"exam_id\":\"" + detail.examId + "\""));
        // The bridge path is built from the detail's plan and exam ids, with solution 0.
        String path = "plan/" + detail.planId + "/solution/0/quiz/" + detail.examId + "/exercise";
        String paper = call(web, "c1", "GET", "{}", path);
        // The paper must reach the page without any "answer" field.
        assertTrue(paper.contains("\"exercises\"") && !paper.contains("\"answer\""));
        // lock and unlock wrap the POST that submits the answers and their time spent.
        web.lock();
        String result = call(web, "c2", "POST", "{\"time_spend\":200,\"answers\":" + answers + "}", path);
        web.unlock();
        // Drops the app_callback prefix up to the first comma, and the closing parenthesis, so
        // that only the JSON result is passed to result.
        web.result(result.substring(result.indexOf(',') + 1, result.length() - 1));
        assertTrue(web.isFinishing());
        // Passes the page's result code and intent back to the detail screen as the result for the
        // request's intent.
        shadowOf(detail).receiveResult(start.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    /** The score overlay's commit button, then the confirmation's confirm button. */
    static void commitBest(ExamDetailActivity detail) {
        detail.findViewById(R.id.btnCommit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
    }

    @Test
    public void detailShowsInfoChancesAndSourceCourse() {
        ExamDetailActivity detail = openExam("Product knowledge exam");
        assertEquals("Exam time：00:15:00", text(detail, R.id.time_label));
        assertEquals("Questions：4 questions", text(detail, R.id.num_label));
        assertTrue(text(detail, R.id.qualified_standard_label).endsWith("60"));
        // Remaining chances are tries allowed minus tries used; with 3 allowed and 1 used, 2
        // remain and the button shows the challenge_count plural for 2.
        int rest = detail.exam.try_count - detail.exam.have_try_count;
        assertEquals(rest, detail.exam.rest_chance);
        assertTrue(text(detail, R.id.challenge_btn).contains(detail.getResources().getQuantityString(R.plurals.challenge_count, rest, rest)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.test_record_label).getVisibility());

        // The source course is both shown and tappable; the tap opens the course detail.
        assertTrue(text(detail, R.id.txtSource).endsWith("Company culture and values"));
        detail.findViewById(R.id.txtSource).performClick();
        Intent course = shadowOf(detail).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
    }

    @Test
    public void selfChosenExamIsArrangedThenGivenUp() {
        ExamDetailActivity detail = openExam("Leadership self-check");
        View action = detail.findViewById(R.id.title_right_rl);
        assertEquals(detail.getString(R.string.add_plan), ((TextView) detail.findViewById(R.id.title_right_tv)).getText().toString());
        // The joined count is taken before arranging, so the increase and the later decrease can
        // be checked against it.
        int joined = detail.exam.staff_count;
        action.performClick();
        assertTrue(TestBackend.waitUntil(() -> detail.exam.arrange == 1, 10000));
        assertEquals(joined + 1, detail.exam.staff_count);

        // A reload from the backend shows that the arrangement was kept: the title action reads
        // quit_arrange and the count is still joined + 1.
        detail.loadExam(false, detail.examId);
        assertTrue(TestBackend.waitUntil(() -> detail.getString(R.string.quit_arrange).equals(text(detail, R.id.title_right_tv)), 10000));
        assertEquals(joined + 1, detail.exam.staff_count);
        action.performClick();
        // Giving up asks for confirmation first; only the positive button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(TestBackend.waitUntil(() -> detail.exam.arrange == 0 && detail.getString(R.string.add_plan).equals(text(detail, R.id.title_right_tv)), 10000));
        assertEquals(joined, detail.exam.staff_count);
    }

    @Test
    public void examTakenScoredThenBestCommittedAndReportShared() {
        ExamDetailActivity detail = openExam("Product knowledge exam");
        int rest = detail.exam.rest_chance;
        // All four answers are correct, so the score is 100.
        takeExam(detail, "{\"1\":\"C\",\"2\":\"A\",\"3\":\"AC\",\"4\":\"B\"}");
        assertEquals("100" + detail.getString(R.string.score_unit), text(detail, R.id.txtScore));
        // The chances label shows rest − 1 right away, while exam.rest_chance only updates after
        // the backend replies.
        assertEquals(detail.getResources().getQuantityString(R.plurals.txt_exam_time, rest - 1, rest - 1), text(detail, R.id.txtExamChance));
        assertTrue(TestBackend.waitUntil(() -> detail.exam.rest_chance == rest - 1, 10000));

        commitBest(detail);
        // Committing a passing score marks the exam passed and prepares the share helper; the
        // challenge button is then disabled.
        assertTrue(TestBackend.waitUntil(() -> detail.exam.isPassed() && detail.shareHelper != null, 10000));
        assertFalse(detail.findViewById(R.id.challenge_btn).isEnabled());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgChallengeResult).getVisibility());
        // the attempt heads the records and the ranking
        detail.findViewById(R.id.test_record_label).performClick();
        ExamRecordActivity records = Robolectric.buildActivity(ExamRecordActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // After this attempt, the first record holds the score of 100.
        assertTrue(TestBackend.waitUntil(() -> records.adapter.getCount() > 0 && ((ExamRecordEn) records.adapter.getItem(0)).score == 100, 10000));
        detail.findViewById(R.id.ranking_list_btn).performClick();
        RankListActivity rank = Robolectric.buildActivity(RankListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The ranking's first entry is this user.
        assertTrue(TestBackend.waitUntil(() -> rank.adapter.getCount() > 0 && "Han Mei".equals(((RankItemEn) rank.adapter.getItem(0)).staff_name), 10000));

        // E7: the report of a top-5 rank is shared to the microblog as its screenshot
        detail.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(PushWeiboActivity.class.getName(), share.getComponent().getClassName());
        // The share screen receives the report as an image whose Uri ends in exam_share_temp.png.
        assertTrue(share.getParcelableExtra("img_uri").toString().endsWith("exam_share_temp.png"));
        // once posted, the report goes to the community tab
        ((MomentManager) detail.appRuntime.getManager(2)).notifyObserver(true, "microblog/post", (Object) null);
        // Started intents are read one by one until the HomeActivity intent for the community tab
        // appears.
        assertTrue(TestBackend.waitUntil(() -> {
            Intent next = shadowOf(detail).getNextStartedActivity();
            return next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName())
                    && "tab_community".equals(next.getStringExtra(HomeActivity.EXTRA_TAB));
        }, 10000));
    }

    @Test
    public void noChancesLeftStopsANewAttempt() {
        // One of the two answers is right, giving 50 and using the last chance.
        ExamDetailActivity detail = openExam("Safety rules quiz");
        takeExam(detail, "{\"1\":\"A\",\"2\":\"B\"}");
        assertEquals("50" + detail.getString(R.string.score_unit), text(detail, R.id.txtScore));
        assertEquals(detail.getResources().getQuantityString(R.plurals.txt_exam_time, 0, 0), text(detail, R.id.txtExamChance));
        assertTrue(TestBackend.waitUntil(() -> detail.exam.rest_chance == 0, 10000));
        assertFalse(detail.findViewById(R.id.challenge_btn).isEnabled());
        assertTrue(detail.exam.isFailure());

        // Starting the page directly with the ids gets around the disabled button. The backend
        // then answers the paper request with errorCode 20001 instead of a paper.
        Intent intent = new Intent(detail, ExamWebActivity.class).putExtra("plan_id", "351").putExtra("quiz_id", "552").putExtra("solution_id", "0");
        ExamWebActivity web = Robolectric.buildActivity(ExamWebActivity.class, intent).setup().get();
        assertTrue(call(web, "c1", "GET", "{}", "plan/351/solution/0/quiz/552/exercise").contains("\"errorCode\":20001"));
    }

    @Test
    public void failedScoreCommittedShowsTheFailure() {
        ExamDetailActivity detail = openExam("Pricing check");
        takeExam(detail, "{\"1\":\"C\",\"2\":\"A\"}");
        // This exam shows its score as a percentage and has unlimited chances, so the button stays
        // enabled after a failed attempt.
        assertEquals("50%", text(detail, R.id.txtScore));
        assertTrue(text(detail, R.id.txtExamChance).contains(detail.getString(R.string.text_unlimited)));
        assertTrue(TestBackend.waitUntil(() -> detail.exam.have_try_count > 0, 10000));
        assertTrue(detail.findViewById(R.id.challenge_btn).isEnabled());

        // Committing even a failed score marks the exam failed and disables further attempts.
        commitBest(detail);
        assertTrue(TestBackend.waitUntil(() -> detail.exam.isFailure(), 10000));
        assertFalse(detail.findViewById(R.id.challenge_btn).isEnabled());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgChallengeResult).getVisibility());
    }

    @Test
    public void recordsListAttemptsAndOpenTheirReview() {
        ExamDetailActivity detail = openExam("Product knowledge exam");
        detail.findViewById(R.id.test_record_label).performClick();
        ExamRecordActivity records = Robolectric.buildActivity(ExamRecordActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView list = (ListView) records.findViewById(R.id.list);
        assertTrue(TestBackend.waitUntil(() -> records.adapter.getCount() >= 1, 10000));
        // The last row of the adapter holds record 5502, scored 50 with 510 seconds spent.
        ExamRecordEn first = (ExamRecordEn) records.adapter.getItem(records.adapter.getCount() - 1);
        assertEquals(5502, first.record_id);
        View row = records.adapter.getView(records.adapter.getCount() - 1, null, list);
        assertEquals("50" + records.getString(R.string.score_unit), ((TextView) row.findViewById(R.id.txtScore)).getText().toString());
        assertEquals("Time spent  8 min 30 seconds", ((TextView) row.findViewById(R.id.txtConsumeTime)).getText().toString());

        // The click goes through the list's listener at the first position after its header views.
        list.getOnItemClickListener().onItemClick(list, row, list.getHeaderViewsCount(), 0);
        Intent review = shadowOf(records).getNextStartedActivity();
        assertEquals("5502", review.getStringExtra("record_id"));
        ExamWebActivity web = Robolectric.buildActivity(ExamWebActivity.class, review).setup().get();
        assertEquals("file:///android_asset/html/module/plan/review/index.html", web.baseUrl);
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, web.baseUrl);
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().contains("\"record_id\":\"5502\""));
        // The review call for record 5502 returns both this user's answer and the correct one.
        String answer = call(web, "review", "GET", "{}", "plan/351/solution/0/quiz/551/record/5502");
        assertTrue(answer.contains("\"my_answer\":\"B\"") && answer.contains("\"answer\":\"A\""));
    }

    @Test
    public void rankingListsBestScoresInOrder() {
        ExamDetailActivity detail = openExam("Product knowledge exam");
        detail.findViewById(R.id.ranking_list_btn).performClick();
        RankListActivity rank = Robolectric.buildActivity(RankListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ListAdapter adapter = rank.listView.getAdapter();
        // Header views are left out of the count; the test waits for at least two ranked rows.
        assertTrue(TestBackend.waitUntil(() -> adapter.getCount() - rank.listView.getHeaderViewsCount() >= 2, 10000));
        boolean luoBin = false;
        // last starts at Float.MAX_VALUE so the first score always passes; each later score must
        // not exceed the one before, so a descending order is required.
        float last = Float.MAX_VALUE;
        for (int i = rank.listView.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            RankItemEn item = (RankItemEn) adapter.getItem(i);
            // The string returned by getScore(1) is parsed as a float for the comparison.
            float score = Float.parseFloat(item.getScore(1));
            assertTrue(score <= last);
            last = score;
            luoBin |= "Luo Bin".equals(item.staff_name) && score >= 75;
        }
        assertTrue(luoBin);
    }

    @Test
    public void myExamsListedAndFiltered() {
        HomeActivity home = HomeCommunityFragmentTest.home("hanmei", "exam101", "tab_my");
        home.findViewById(R.id.my_exam).performClick();
        MyExaminationActivity mine = Robolectric.buildActivity(MyExaminationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(TestBackend.waitUntil(() -> !mine.loading && mine.exams.size() >= 4, 10000));
        boolean recap = false;
        // The recap exam is looked for in the unfiltered list, before the filter is applied.
        for (ExamRecord e : mine.exams) recap |= "Onboarding recap".equals(e.name) && e.finish_status == 1 && e.score == 100;

        mine.titleTextView.performClick();
        ListView filter = (ListView) mine.findViewById(R.id.listChoiceOrFilter);
        // Picks the filter row at header count + 2, passing its view with position 2 and id 2; the
        // title becomes "Finished".
        filter.performItemClick(filter.getAdapter().getView(filter.getHeaderViewsCount() + 2, null, filter), 2, 2);
        assertEquals("Finished", mine.titleTextView.getText().toString());
        assertTrue(TestBackend.waitUntil(() -> !mine.loading, 10000));
        assertTrue(recap && !mine.exams.isEmpty());
        // Once reloaded, every listed exam must have finish_status 1.
        for (ExamRecord e : mine.exams) assertEquals(1, e.finish_status);
        View row = mine.adapter.getView(0, null, mine.listView);
        // Row 0 of the adapter is clicked at list position 1.
        mine.onItemClick(mine.listView, row, 1, 0);
        assertEquals(ExamDetailActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }
}
