/*
 * Robolectric tests of the home tab, each logging in through HomeCommunityFragmentTest.home with
 * one of several test accounts and polling the view tree with TestBackend.waitUntil because data
 * arrives asynchronously from the backend. Small helpers read a TextView's text, search the task
 * rows by name, find a daily task by its action code, and reload the daily tasks to check whether
 * an action is still listed. The daily-task tests share one sequence: wait for the points label,
 * open DailyTaskActivity from the intent the home tab started, tap the task, wait for the list to
 * shrink by one and a dialog to show, then reload. The offline test sets a persisted flag and
 * clears it again in a finally block.
 */
package com.jalvidor.base.ui.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.entity.TenantCustomizeBean;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.DailyTaskActivity;
import com.jalvidor.base.ui.activity.HomeActivity;
import com.jalvidor.base.ui.entity.ExpActionEn;
import com.jalvidor.base.ui.home.entity.HomeBannerEn;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: study arrangement (H1), banner (H2), guess-you-like (H3), task count and customisation (H4), daily tasks (A20). */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void backend() {
        // One backend serves every test in the class and is started before the first of them.
        TestBackend.start();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Scans every child of the task layout and compares its tv_name text; with no rows yet it
     * returns false, so it is safe to poll while data loads.
     */
    private static boolean rowNamed(HomeActivity home, String name) {
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.ll_task_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) return true;
        }
        return false;
    }

    @Test
    public void studyArrangementShownAndKeptForOfflineMode() {
        HomeActivity home = HomeCommunityFragmentTest.home("zhangsan", "123456", "tab_home");
        assertTrue(TestBackend.waitUntil(() -> rowNamed(home, "Consultative selling"), 10000));
        // Besides the row being shown, the arrangement must be saved under study_arrange in prefs,
        // the copy the offline check below depends on.
        assertTrue(SharedPrefs.getInstance().getString("study_arrange", "").contains("Consultative selling"));

        // The flag is committed before the new activity is built so it is read as offline; the
        // finally block turns it off even when the assertion fails, so later tests are not left
        // offline.
        SharedPrefs.getInstance().putDefaultBoolean("key_offLineMode", true).commit();
        try {
            HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Asserted straight after setup with no waiting, so the row has to come from the saved
            // arrangement rather than a later network answer.
            assertTrue(rowNamed(offline, "Consultative selling"));
        } finally {
            SharedPrefs.getInstance().putDefaultBoolean("key_offLineMode", false).commit();
        }
    }

    @Test
    public void bannerShowsAdsAndCourseAdOpensTheCourse() {
        HomeActivity home = HomeCommunityFragmentTest.home("zhangsan", "123456", "tab_home");
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_ad);
        // Waits until the pager has an adapter and at least one page laid out, since only laid-out
        // pages can be searched below.
        assertTrue(TestBackend.waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0, 10000));
        // Three indicator children are expected, one per ad served for this account.
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.ll_ad_indicator)).getChildCount());
        View shown = null;
        // Each ad image carries its HomeBannerEn as tag; the last laid-out page whose banner has
        // link_type 1 is kept, and clicking it must start CourseDetailActivity.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View ad = pager.getChildAt(i).findViewById(R.id.iv_ad);
            if (((HomeBannerEn) ad.getTag()).link_type == 1) shown = ad;
        }
        assertNotNull(shown);
        shown.performClick();
        Intent course = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
    }

    @Test
    public void guessYouLikeShowsElectivesAndOpensThem() {
        // A second account, whose recommendations are checked here.
        HomeActivity home = HomeCommunityFragmentTest.home("lisi", "654321", "tab_home");
        View card = home.findViewById(R.id.home_recommend_course_1);
        // Waits until the first card's name is non-empty; the pattern then accepts any of three
        // course names rather than one fixed name.
        assertTrue(TestBackend.waitUntil(() -> ((TextView) card.findViewById(R.id.opencourse_name_text)).length() > 0, 10000));
        assertTrue(((TextView) card.findViewById(R.id.opencourse_name_text)).getText().toString()
                .matches("Time management|Presentation skills|Spreadsheets for analysts"));
        card.performClick();
        assertEquals(CourseDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unfinishedCountAndTenantLabelsShown() {
        HomeActivity home = HomeCommunityFragmentTest.home("lisi", "654321", "tab_home");
        // The more-tasks label must equal the unfinished-count string formatted with 1, and the
        // tenant's post and position labels must read Post and Rank.
        assertTrue(TestBackend.waitUntil(() -> text(home, R.id.tv_task_more).equals(home.getString(R.string.unfinished_task_count, 1)), 10000));
        assertEquals("Post", TenantCustomizeBean.getInstance(home).getPost());
        assertEquals("Rank", TenantCustomizeBean.getInstance(home).getPosition());
    }

    /** Opens the daily tasks from the home tab and taps the task with that action. */
    private static DailyTaskActivity tapTask(HomeActivity home, int action) {
        // Waits for the daily points label first, then builds DailyTaskActivity from the captured
        // intent so that it receives whatever extras the home tab set.
        assertTrue(TestBackend.waitUntil(() -> home.findViewById(R.id.tv_daily_point).getVisibility() == View.VISIBLE, 10000));
        home.findViewById(R.id.tv_daily_task).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        DailyTaskActivity tasks = Robolectric.buildActivity(DailyTaskActivity.class, intent).setup().get();
        ListView list = (ListView) tasks.findViewById(R.id.lv_daily_task);
        // position returns -1 while the adapter is null or lacks the task, so this poll waits
        // until the task is listed.
        assertTrue(TestBackend.waitUntil(() -> position(list.getAdapter(), action) >= 0, 10000));
        int before = list.getAdapter().getCount();
        // The count is taken before the tap; the view comes from getView with a null convertView
        // and is clicked directly, and success means exactly one item fewer and a dialog showing.
        list.getAdapter().getView(position(list.getAdapter(), action), null, list).performClick();
        assertTrue(TestBackend.waitUntil(() -> list.getAdapter().getCount() == before - 1, 10000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return tasks;
    }

    /**
     * Returns the index of the first item whose action matches, or -1 for a null adapter, an empty
     * list or no match.
     */
    private static int position(ListAdapter adapter, int action) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (((ExpActionEn) adapter.getItem(i)).action == action) return i;
        }
        return -1;
    }

    private static boolean listedOnNextLoad(int action) {
        // A fresh DailyTaskActivity built without the home intent; it waits only for an adapter to
        // exist, so the answer reflects what the backend lists after the tap.
        DailyTaskActivity again = Robolectric.buildActivity(DailyTaskActivity.class).setup().get();
        ListView list = (ListView) again.findViewById(R.id.lv_daily_task);
        assertTrue(TestBackend.waitUntil(() -> list.getAdapter() != null, 10000));
        return position(list.getAdapter(), action) >= 0;
    }

    @Test
    public void dailySignInShowsAsSignedOnTheNextLoad() {
        HomeActivity home = HomeCommunityFragmentTest.home("lisi", "654321", "tab_home");
        // Before the tap the sign icon must read sign, meaning this account has not signed yet.
        assertTrue(TestBackend.waitUntil(() -> text(home, R.id.signup_yes_or_no_icon).equals(home.getString(R.string.sign)), 10000));
        tapTask(home, ExpActionEn.ACTION_SIGN);

        // After signing through the daily tasks the sign action is gone from the list, and a newly
        // built HomeActivity shows signed today.
        assertFalse(listedOnNextLoad(ExpActionEn.ACTION_SIGN));
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(TestBackend.waitUntil(() -> text(next, R.id.signup_yes_or_no_icon).equals(next.getString(R.string.signed_today)), 10000));
    }

    @Test
    public void signInOnHomeShowsTheExperienceGained() {
        HomeActivity home = HomeCommunityFragmentTest.home("zhangsan", "123456", "tab_home");
        assertTrue(TestBackend.waitUntil(() -> text(home, R.id.signup_yes_or_no_icon).equals(home.getString(R.string.sign)), 10000));
        // Here signing is done from the icon on the home tab itself, and the latest dialog must
        // show the experience string formatted with 5.
        home.findViewById(R.id.signup_yes_or_no_icon).performClick();
        assertTrue(TestBackend.waitUntil(() -> text(home, R.id.signup_yes_or_no_icon).equals(home.getString(R.string.signed_today)), 10000));
        TextView exp = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_exp_num);
        assertEquals(home.getString(R.string.sign_exp_num, 5), exp.getText().toString());
    }

    @Test
    public void welfareTakenOnce() {
        // A third account: after one tap the reward action must no longer be listed on the next
        // load.
        HomeActivity home = HomeCommunityFragmentTest.home("wangwu", "111111", "tab_home");
        tapTask(home, ExpActionEn.ACTION_REWARD);
        assertFalse(listedOnNextLoad(ExpActionEn.ACTION_REWARD));
    }
}
