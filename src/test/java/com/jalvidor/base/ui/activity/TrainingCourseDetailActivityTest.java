/*
 * Robolectric tests for the training class detail screen and the screens it leads to. Most tests
 * log in, start TrainingCourseDetailActivity with a class id, and wait until the class is bound to
 * its views. The action button's Integer tag holds the registration state, and press() clicks that
 * button and polls until the reloaded class shows the expected tag. sessions() digs the session
 * rows out of the "TrainingCourseNode" fragment. rate() fills in and submits an evaluation, after
 * which the evaluation list is built from the intent that the evaluate screen started.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.thirdpart.LinearLayoutForListView;
import com.jalvidor.base.ui.entity.StudentEn;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Training classes: detail (T1), apply / cancel / give up (T2), sign-in (T3), participants (T4), evaluations (T5, T6, also from Finished learning). */
@RunWith(RobolectricTestRunner.class)
public class TrainingCourseDetailActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    static String text(View root, int id) {
        // The cast assumes the id belongs to a TextView, and a missing id throws
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity screen, int id) {
        // Searches from the decor view, so views outside the content frame are found as well.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Logs in and opens the class as a push, a banner or a task row does. */
    static TrainingCourseDetailActivity open(String user, String password, String id) {
        HomeActivity home = HomeCommunityFragmentTest.home(user, password, "tab_home");
        TrainingCourseDetailActivity.start(home, id);
        TrainingCourseDetailActivity detail = Robolectric.buildActivity(TrainingCourseDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Waiting for both the loaded model and a non-empty name label ensures the class has been
        // bound to the views, not merely fetched.
        assertTrue(TestBackend.waitUntil(() -> detail.getTrainingCourse() != null && text(detail, R.id.trainingclass_name_label).length() > 0, 10000));
        return detail;
    }

    static int tag(TrainingCourseDetailActivity detail) {
        // Unboxing throws if the activity has not set a tag yet, which is why open() waits for the
        // class to load first.
        return (Integer) detail.findViewById(R.id.view_train_btn).getTag();
    }

    /** Clicks the button and waits until the reloaded class shows the expected button tag. */
    static void press(TrainingCourseDetailActivity detail, int expectedTag) {
        detail.findViewById(R.id.view_train_btn).performClick();
        // After a click the class is fetched again, so the tag changes only when the new answer
        // arrives.
        assertTrue(TestBackend.waitUntil(() -> tag(detail) == expectedTag, 10000));
    }

    static void confirmDialog() {
        // The latest dialog is whichever one the last click opened, so this helper must run right
        // after that click.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
    }

    /** The session rows of the schedule fragment. */
    static ViewGroup sessions(TrainingCourseDetailActivity detail) {
        android.support.v4.app.Fragment nodes = detail.getSupportFragmentManager().findFragmentByTag("TrainingCourseNode");
        // The fragment's view is either the session list itself or a container whose first child
        // is the list.
        ViewGroup rows = nodes == null ? null : (ViewGroup) nodes.getView();
        if (rows != null && !(rows instanceof LinearLayoutForListView)) rows = (ViewGroup) rows.getChildAt(0);
        // When there is no fragment or no view yet, a new empty LinearLayout is returned, so
        // callers read a child count of 0 instead of failing.
        return rows == null ? new android.widget.LinearLayout(detail) : rows;
    }

    static String sessionStatus(TrainingCourseDetailActivity detail, int row) {
        View r = sessions(detail).getChildAt(row);
        // Joins the status label and, only while the sign area is visible, its text with "|"; a
        // hidden sign area gives for example "Over|".
        return text(r, R.id.trainingclass_nodestatus_label) + "|" + (r.findViewById(R.id.layout_sign).getVisibility() == View.VISIBLE ? text(r, R.id.tv_sign_text) : "");
    }

    @Test
    public void requiredClassShowsIntroContactAndSessionsFromMyTasks() {
        HomeActivity home = HomeCommunityFragmentTest.home("tangjun", "135790", "tab_my");
        // The required class is reached through My tasks, and the intent that tapping its row
        // produced is reused to build the detail screen.
        home.findViewById(R.id.my_task).performClick();
        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(TestBackend.waitUntil(() -> MyTaskActivityTest.indexOf(tasks, "Key account workshop") >= 0, 10000));
        Intent intent = MyTaskActivityTest.tap(tasks, "Key account workshop");
        TrainingCourseDetailActivity detail = Robolectric.buildActivity(TrainingCourseDetailActivity.class, intent).setup().get();
        assertTrue(TestBackend.waitUntil(() -> sessions(detail) != null && sessions(detail).getChildCount() == 3, 10000));
        assertEquals("Key account workshop", text(detail, R.id.trainingclass_name_label));
        assertEquals("2026-12-01~2027-06-30", text(detail, R.id.trainingclass_time_label));
        assertEquals("Wang Wu  13800000003", text(detail, R.id.contact_content_label));
        assertEquals("25 / 60", text(detail, R.id.trainingclass_award_content_label));
        // A required class shows no action button at all, so it cannot be applied for or given up.
        assertEquals(View.GONE, detail.findViewById(R.id.view_train_btn).getVisibility());
        assertEquals("Over|", sessionStatus(detail, 0));
        assertEquals("In progress|签到", sessionStatus(detail, 1));
    }

    @Test
    public void applyToAnOpenClassThenGiveItUp() {
        TrainingCourseDetailActivity detail = open("tangjun", "135790", "903");
        // Tag 1 means the class takes applications, and the button shows the registration
        // deadline.
        assertEquals(1, tag(detail));
        assertEquals("Registration until 2027-03-01", ((Button) detail.findViewById(R.id.view_train_btn)).getText().toString());
        String approvedBefore = text(detail, R.id.approved_num_label);
        press(detail, 3);
        assertEquals(detail.getString(R.string.sign_up_success), ShadowToast.getTextOfLatestToast());
        // A successful application raises the approved count by one, so "24" would become "25".
        assertEquals(String.valueOf(Integer.parseInt(approvedBefore) + 1), text(detail, R.id.approved_num_label));

        // The title's right button gives up the place after a confirm dialog; the tag returns to 1
        // and the count returns to its old value.
        detail.findViewById(R.id.title_right_rl).performClick();
        confirmDialog();
        assertTrue(TestBackend.waitUntil(() -> tag(detail) == 1, 10000));
        assertEquals(approvedBefore, text(detail, R.id.approved_num_label));
    }

    @Test
    public void applicationAwaitingApprovalCanBeCancelled() {
        TrainingCourseDetailActivity detail = open("tangjun", "135790", "906");
        // Class 906 needs approval, so applying leads to tag 2 with a waiting notice, and the
        // button turns into a cancel button.
        press(detail, 2);
        assertEquals(detail.getString(R.string.apply_wait_to_see), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        assertEquals(detail.getString(R.string.cancel_register), ((Button) detail.findViewById(R.id.view_train_btn)).getText().toString());
        detail.findViewById(R.id.view_train_btn).performClick();
        confirmDialog();
        assertTrue(TestBackend.waitUntil(() -> tag(detail) == 1, 10000));
    }

    @Test
    public void fullExpiredRefusedAndFinishedClassesTakeNoApplication() {
        TrainingCourseDetailActivity full = open("tangjun", "135790", "904");
        // Tag 4 is a full class; a click on its button only shows a toast and makes no request.
        assertEquals(4, tag(full));
        full.findViewById(R.id.view_train_btn).performClick();
        assertEquals(full.getString(R.string.over_apply_num), ShadowToast.getTextOfLatestToast());

        TrainingCourseDetailActivity expired = open("tangjun", "135790", "905");
        // The tags seen are 0 for an expired class, 8 for a refused application and 6 for a
        // finished class.
        assertEquals(0, tag(expired));
        TrainingCourseDetailActivity refused = open("tangjun", "135790", "907");
        assertEquals(8, tag(refused));
        refused.findViewById(R.id.view_train_btn).performClick();
        assertEquals(refused.getString(R.string.toast_fail_review), ShadowToast.getTextOfLatestToast());
        assertEquals(6, tag(open("tangjun", "135790", "908")));
    }

    @Test
    public void requiredClassOfOthersClosesAsNoPermission() {
        HomeActivity home = HomeCommunityFragmentTest.home("tangjun", "135790", "tab_home");
        TrainingCourseDetailActivity.start(home, "902");
        TrainingCourseDetailActivity detail = Robolectric.buildActivity(TrainingCourseDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Class 902 is required for other users, and the screen closes itself once the answer says
        // so.
        assertTrue(TestBackend.waitUntil(detail::isFinishing, 10000));
    }

    @Test
    public void signInAtTheSessionPlaceButNotFromAfar() {
        TrainingCourseDetailActivity detail = open("zhoujie", "246810", "901");
        assertTrue(TestBackend.waitUntil(() -> sessions(detail).getChildCount() == 3, 10000));
        // Session row 2 lies away from the device's location, so signing in there is refused with
        // a toast that gives the distance and the place.
        sessions(detail).getChildAt(2).findViewById(R.id.tv_sign_text).performClick();
        assertTrue(TestBackend.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("You are 2."), 10000));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("km from West Lake Park"));

        // Signing in at session 1 succeeds: the sign area hides, which leaves "In progress|", and
        // the signed icon appears.
        sessions(detail).getChildAt(1).findViewById(R.id.tv_sign_text).performClick();
        assertTrue(TestBackend.waitUntil(() -> sessionStatus(detail, 1).equals("In progress|"), 10000));
        assertEquals(View.VISIBLE, sessions(detail).getChildAt(1).findViewById(R.id.signup_yes_or_no_icon).getVisibility());
    }

    /** The first session opens unfolded; its header folds the body away through shrinking heights, not at once, and unfolds it again. */
    @Test
    public void firstSessionFoldsThroughItsAnimationAndOpensAgainOnItsHeader() {
        TrainingCourseDetailActivity detail = open("zhoujie", "246810", "901");
        assertTrue(TestBackend.waitUntil(() -> sessions(detail).getChildCount() == 3, 10000));
        View row = sessions(detail).getChildAt(0);
        // The body is the second child of the expandable layout, and the header is tapped through
        // layout_expand.
        View body = ((ViewGroup) row.findViewById(R.id.layout_expandable)).getChildAt(1);
        // Any opening animation must end before the full height is recorded.
        assertTrue(TestBackend.waitUntil(() -> body.isShown() && body.getAnimation() == null, 10000));
        int full = body.getHeight();
        List<Integer> shown = new ArrayList<>();
        // The listener records the body's height on every layout pass while it is visible, so
        // heights from the middle of the animation are kept.
        body.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (body.getVisibility() == View.VISIBLE) shown.add(body.getHeight());
        });
        row.findViewById(R.id.layout_expand).performClick();
        assertTrue(TestBackend.waitUntil(() -> body.getVisibility() == View.GONE && body.getAnimation() == null, 10000));
        // At least one recorded height strictly between 0 and the full height shows that the body
        // folded step by step and did not vanish at once.
        assertTrue("heights while folding: " + shown, shown.stream().anyMatch(h -> h > 0 && h < full));

        row.findViewById(R.id.layout_expand).performClick();
        assertTrue(TestBackend.waitUntil(() -> body.isShown() && body.getAnimation() == null, 10000));
        assertEquals(full, body.getHeight());
    }

    @Test
    public void participantsOpenFromTheSignUpNumbers() {
        TrainingCourseDetailActivity detail = open("tangjun", "135790", "903");
        ((View) detail.findViewById(R.id.approved_num_label).getParent()).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(TrainingCourseParticipantActivity.class.getName(), intent.getComponent().getClassName());
        TrainingCourseParticipantActivity people = Robolectric.buildActivity(TrainingCourseParticipantActivity.class, intent).setup().get();
        List<String> names = new ArrayList<>();
        // The names are rebuilt on each poll, so a student list replaced while loading is read
        // fresh.
        assertTrue(TestBackend.waitUntil(() -> {
            names.clear();
            for (StudentEn s : people.students) names.add(s.student_name);
            return names.contains("Wang Wu");
        }, 10000));
    }

    @Test
    public void evaluateASessionThenTheClassAndSeeItListed() {
        TrainingCourseDetailActivity detail = open("zhoujie", "246810", "901");
        assertTrue(TestBackend.waitUntil(() -> sessions(detail).getChildCount() == 3, 10000));
        // A finished session that has not been evaluated shows the evaluate action in its sign
        // area.
        assertEquals("Finished, not evaluated|去评价", sessionStatus(detail, 0));
        sessions(detail).getChildAt(0).findViewById(R.id.tv_sign_text).performClick();
        TrainingCourseNodeEvaluateActivity node = rate(shadowOf(detail).getNextStartedActivity(), "Clear and practical.");
        assertTrue(TestBackend.waitUntil(node::isFinishing, 10000));
        // The detail is reloaded explicitly before its session status is polled again.
        detail.reload();
        assertTrue(TestBackend.waitUntil(() -> sessionStatus(detail, 0).equals("Over|"), 10000));

        // A null node and "plan" make this an evaluation of the whole class; when it finishes, it
        // starts the evaluation list.
        TrainingCourseNodeEvaluateActivity.start(detail, "901", "Key account workshop", null, "plan");
        TrainingCourseNodeEvaluateActivity plan = rate(shadowOf(detail).getNextStartedActivity(), "Worth the two days.");
        assertTrue(TestBackend.waitUntil(plan::isFinishing, 10000));
        Intent list = shadowOf(plan).getNextStartedActivity();
        assertEquals(TrainingCourseEvaluateActivity.class.getName(), list.getComponent().getClassName());
        TrainingCourseEvaluateActivity evaluations = Robolectric.buildActivity(TrainingCourseEvaluateActivity.class, list).setup().get();
        // The list must show the new evaluation next to one that was already there.
        assertTrue(TestBackend.waitUntil(() -> contents(evaluations).contains("Worth the two days.")
                && contents(evaluations).contains("Well organised, the practice rounds were the best part."), 10000));
    }

    static String link(LearnFinishActivity finished, String name) {
        return text(LearnFinishActivityTest.row(finished, name), R.id.comment_link);
    }

    @Test
    public void finishedClassesAreEvaluatedAndTheirEvaluationsReadFromFinishedLearning() {
        // Finished learning lists finished classes; the link reads "Evaluations" once a class is
        // evaluated and "Evaluate" before that.
        LearnFinishActivity finished = LearnFinishActivityTest.fromMyTab("fangyu", "975310", R.id.learnt_course, LearnFinishActivity.class);
        assertEquals("Evaluations", link(finished, "Telephone etiquette"));
        LearnFinishActivityTest.row(finished, "Telephone etiquette").findViewById(R.id.comment_link).performClick();
        TrainingCourseEvaluateActivity read = Robolectric.buildActivity(TrainingCourseEvaluateActivity.class, shadowOf(finished).getNextStartedActivity()).setup().get();
        assertTrue(TestBackend.waitUntil(() -> contents(read).contains("Short and useful, the role plays helped."), 10000));

        assertEquals("Evaluate", link(finished, "Service recovery workshop"));
        LearnFinishActivityTest.row(finished, "Service recovery workshop").findViewById(R.id.comment_link).performClick();
        TrainingCourseNodeEvaluateActivity plan = rate(shadowOf(finished).getNextStartedActivity(), "Real complaints, real fixes.");
        // Opened for a class rather than a session, the evaluate screen carries the training
        // evaluation title.
        assertEquals(plan.getString(R.string.title_evaluation_training), plan.getTitle().toString());
        assertTrue(TestBackend.waitUntil(plan::isFinishing, 10000));
        TrainingCourseEvaluateActivity evaluations = Robolectric.buildActivity(TrainingCourseEvaluateActivity.class, shadowOf(plan).getNextStartedActivity()).setup().get();
        assertTrue(TestBackend.waitUntil(() -> contents(evaluations).contains("Real complaints, real fixes."), 10000));
        // A refresh fetches the finished list again, so the link for the just-evaluated class
        // turns into "Evaluations".
        finished.onRefresh();
        assertTrue(TestBackend.waitUntil(() -> "Evaluations".equals(link(finished, "Service recovery workshop")), 10000));
    }

    /** Opens the evaluation screen, gives every dimension four stars, writes the text and submits. */
    static TrainingCourseNodeEvaluateActivity rate(Intent intent, String words) {
        TrainingCourseNodeEvaluateActivity eval = Robolectric.buildActivity(TrainingCourseNodeEvaluateActivity.class, intent).setup().get();
        ViewGroup dims = (ViewGroup) eval.findViewById(R.id.tl_rating_dimens);
        // The rating dimensions come from the backend, and two are expected.
        assertTrue(TestBackend.waitUntil(() -> dims.getChildCount() == 2, 10000));
        // Every dimension gets four stars before the text is set, and then the title's right
        // button submits.
        for (int i = 0; i < dims.getChildCount(); i++) ((RatingBar) dims.getChildAt(i).findViewById(R.id.overall_evaluate_star)).setRating(4);
        ((TextView) eval.findViewById(R.id.et_evaluate)).setText(words);
        eval.findViewById(R.id.title_right_rl).performClick();
        // Returns right after the submit without waiting, so callers wait for the screen to finish
        // themselves.
        return eval;
    }

    static List<String> contents(TrainingCourseEvaluateActivity list) {
        List<String> out = new ArrayList<>();
        // Reads the activity's evaluations list directly instead of its rows, giving the content
        // of each evaluation in list order.
        for (com.jalvidor.base.ui.course.entity.CourseEvaluateEn e : list.evaluations) out.add(e.getContent());
        return out;
    }
}
