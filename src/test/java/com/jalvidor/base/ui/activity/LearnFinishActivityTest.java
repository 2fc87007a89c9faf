/*
 * Tests the finished learning list opened from the my tab, the evaluate link on each row that
 * leads to the evaluation form and the evaluations list, and the no-data view of both that list
 * and the course history. fromMyTab logs in, clicks an entry and builds the screen from the intent
 * that entry started. row waits for a named course and builds its view from the activity's
 * adapter. The evaluation test submits in steps: first without stars, then with stars and a text
 * the backend masks, then again to get the reward and open the list.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.course.entity.CourseEvaluateEn;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.FinishLearnEn;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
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

/** Finished learning (C19) with its evaluate links: evaluate a course (C15) and read its evaluations (C16). */
@RunWith(RobolectricTestRunner.class)
public class LearnFinishActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Logs in, taps the entry of the My tab and opens the screen it starts. */
    static <T extends Activity> T fromMyTab(String user, String password, int entry, Class<T> screen) {
        HomeActivity home = HomeCommunityFragmentTest.home(user, password, "tab_my");
        home.findViewById(entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Adapter items of other types are skipped; the method returns -1 when no course with that
     * name is listed.
     */
    static int position(ListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof FinishLearnEn && name.equals(((FinishLearnEn) adapter.getItem(i)).name)) return i;
        }
        return -1;
    }

    static View row(LearnFinishActivity finished, String name) {
        ListView list = (ListView) finished.findViewById(R.id.lv_finish);
        assertTrue(TestBackend.waitUntil(() -> position(finished.adapter, name) >= 0, 10000));
        // Builds a fresh row view; callers read the labels and links inside that view.
        return finished.adapter.getView(position(finished.adapter, name), null, list);
    }

    @Test
    public void finishedCoursesAreListedAndEvaluatedFromTheirRow() {
        LearnFinishActivity finished = fromMyTab("elena", "elective7", R.id.learnt_course, LearnFinishActivity.class);
        View path = row(finished, "Personal effectiveness path");
        // The learning path row is labelled with the Solution type.
        assertEquals("Solution", ((TextView) path.findViewById(R.id.course_type_icon)).getText().toString());
        // A course that has already been evaluated links to Evaluations, and one not yet evaluated
        // links to Evaluate.
        assertEquals("Evaluations", ((TextView) row(finished, "Spreadsheets for analysts").findViewById(R.id.comment_link)).getText().toString());
        TextView evaluate = (TextView) row(finished, "Time management").findViewById(R.id.comment_link);
        assertEquals("Evaluate", evaluate.getText().toString());

        evaluate.performClick();
        Intent intent = shadowOf(finished).getNextStartedActivity();
        CourseEvaluateAddActivity add = Robolectric.buildActivity(CourseEvaluateAddActivity.class, intent).setup().get();
        ViewGroup dimensions = (ViewGroup) add.findViewById(R.id.tl_rating_dimens);
        // The form loads its three rating dimensions asynchronously, so their stars can be set
        // only once all three rows are added.
        assertTrue(TestBackend.waitUntil(() -> dimensions.getChildCount() == 3, 10000));
        View submit = add.findViewById(R.id.title_right_rl);
        submit.performClick();
        // Submitting with no star set is refused with a toast.
        assertEquals(add.getString(R.string.must_evaluate_star), ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 3; i++) ((RatingBar) dimensions.getChildAt(i).findViewById(R.id.overall_evaluate_star)).setRating(4);
        add.evaluateEdit.setText("Useful, not a scam at all");
        submit.performClick();
        // The first rated submit does not send the text as typed: the field comes back with the
        // word masked, and the test waits until the field shows it.
        assertTrue(TestBackend.waitUntil(() -> add.evaluateEdit.getText().toString().equals("Useful, not a *** at all"), 10000));
        // A second submit with the masked text is accepted, shows the reward toast and opens the
        // evaluations list.
        submit.performClick();
        Intent[] list = new Intent[1];
        assertTrue(TestBackend.waitUntil(() -> (list[0] = shadowOf(add).getNextStartedActivity()) != null, 10000));
        assertEquals(add.getString(R.string.get_reward, "2", "5"), ShadowToast.getTextOfLatestToast());

        CourseEvaluateActivity evaluations = Robolectric.buildActivity(CourseEvaluateActivity.class, list[0]).setup().get();
        ListView rows = (ListView) evaluations.findViewById(R.id.lv_course_evaluate_list);
        // A one-element array lets the lambda pass the found evaluation out.
        CourseEvaluateEn[] mine = new CourseEvaluateEn[1];
        assertTrue(TestBackend.waitUntil(() -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                Object o = rows.getAdapter().getItem(i);
                // The loop does not stop early, so if more than one item is flagged as the user's
                // own, the last one wins.
                if (o instanceof CourseEvaluateEn && ((CourseEvaluateEn) o).is_my_evaluation()) mine[0] = (CourseEvaluateEn) o;
            }
            return mine[0] != null;
        }, 10000));
        assertEquals("Useful, not a *** at all", mine[0].getContent());

        // Refreshing reloads the list, after which the evaluated course's link must read
        // Evaluations.
        finished.onRefresh();
        assertTrue(TestBackend.waitUntil(() -> ((TextView) row(finished, "Time management").findViewById(R.id.comment_link)).getText().toString().equals("Evaluations"), 10000));
    }

    @Test
    public void emptyFinishedListAndHistoryShowTheirNoDataView() {
        LearnFinishActivity finished = fromMyTab("oskar", "elective8", R.id.learnt_course, LearnFinishActivity.class);
        // This user has no finished learning, so the empty container must switch to the no-data
        // style.
        assertTrue(TestBackend.waitUntil(() -> finished.emptyContainer.getType() == EmptyStyle.EmptyStyle_NODATA, 10000));
        // The title button opens the course history, which must also show no data for this user.
        finished.findViewById(R.id.title_right_rl).performClick();
        CourseHistoryActivity history = Robolectric.buildActivity(CourseHistoryActivity.class, shadowOf(finished).getNextStartedActivity()).setup().get();
        assertTrue(TestBackend.waitUntil(() -> history.emptyContainer.getType() == EmptyStyle.EmptyStyle_NODATA, 10000));
    }
}
