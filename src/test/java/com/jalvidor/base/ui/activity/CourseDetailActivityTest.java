/*
 * Covers the course detail screen and what it launches. home returns Home for the seed user 10090,
 * logging in again only when that user or its stored ticket is missing. open waits for the Home
 * task row that both names the course and belongs to plan 304, clicks it, skips started activities
 * until the detail, and waits for the chapter data and list. chapterRows climbs from the first
 * chapter title to the container that holds all rows. The tests check the intro and chapters, an
 * elective added and given up as Home shows it, like and favourite kept, the completion dialog
 * with its reward popup and share, the offline block, a course outside the plan, and the exam
 * section.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.ui.home.entity.HomeTaskItemEn;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course detail (C1) and what it starts: arranging, completing, liking, the reward popup. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * A missing view or one that isn't a TextView makes this throw, which fails the test.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Home for the course area's seed user: logged in once per test, then opened again as the app does, so that
     * answers still on their way to an earlier screen keep the session they were sent with.
     */
    static HomeActivity home() {
        // The login is reused only when the user id is 10090 and a ticket is stored; otherwise a
        // full login runs.
        if ("10090".equals(UserInfo.getInstance(RuntimeEnvironment.getApplication()).user_id)
                && !SharedPrefs.getInstance().getDefaultString("ticket").isEmpty())
            return Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra(HomeActivity.EXTRA_TAB, "tab_home")).setup().get();
        return HomeCommunityFragmentTest.home("zhoujiu", "909090", "tab_home");
    }

    /** Logs in as the course area's seed user, taps the course's row on Home and opens the detail it starts. */
    public static CourseDetailActivity open(String course) {
        HomeActivity home = home();
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.ll_task_layout);
        View[] row = new View[1];
        assertTrue(TestBackend.waitUntil(() -> {
            for (int i = 0; i < rows.getChildCount(); i++)
                if (course.equals(text(rows.getChildAt(i), R.id.tv_name))
                        && ((HomeTaskItemEn) rows.getChildAt(i).getTag(R.id.layout_home_task)).getPlan().getId() == 304) row[0] = rows.getChildAt(i);
            return row[0] != null;
        }, 10000));
        row[0].performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(CourseDetailActivity.class.getName())) intent = shadowOf(home).getNextStartedActivity();
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        // Readiness means chapter data with a pass way, plus at least one chapter title drawn; up
        // to 20 s.
        assertTrue(TestBackend.waitUntil(() -> detail.getTrainAndChapter() != null && detail.getTrainAndChapter().getPass_way() != null
                && detail.findViewById(R.id.fl_chapter_list).findViewById(R.id.lp_chapter_title) != null, 20000));
        return detail;
    }

    public static ViewGroup chapterRows(CourseDetailActivity detail) {
        // The first getParent is the title's row and the second is the container of all chapter
        // rows.
        return (ViewGroup) detail.findViewById(R.id.fl_chapter_list).findViewById(R.id.lp_chapter_title).getParent().getParent();
    }

    @Test
    public void detailShowsIntroSectionsAndChapters() {
        CourseDetailActivity detail = open("Customer service basics");
        assertEquals(7, chapterRows(detail).getChildCount());
        assertEquals("Greeting video", text(chapterRows(detail).getChildAt(0), R.id.lp_chapter_title));
        assertEquals("Chapter quiz", text(chapterRows(detail).getChildAt(5), R.id.lp_chapter_title));
        assertEquals("Customer service basics", text(detail.findViewById(R.id.lpdetail_desc), R.id.tv_course_title));
        assertEquals("Wang Wu", text(detail.findViewById(R.id.lpdetail_desc), R.id.tv_course_teacher));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_train).getVisibility());
        assertEquals(detail.getString(R.string.go_study), text(detail.getWindow().getDecorView(), R.id.view_study_btn));
    }

    /** Opens the elective course from Home's guess-you-like cards. */
    static CourseDetailActivity openElective(HomeActivity home, String course) {
        // All four guess-you-like cards are scanned; the last one with the course name is taken.
        int[] cards = {R.id.home_recommend_course_1, R.id.home_recommend_course_2, R.id.home_recommend_course_3, R.id.home_recommend_course_4};
        View[] card = new View[1];
        assertTrue(TestBackend.waitUntil(() -> {
            for (int id : cards) if (course.equals(text(home.findViewById(id), R.id.opencourse_name_text))) card[0] = home.findViewById(id);
            return card[0] != null;
        }, 10000));
        card[0].performClick();
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // infoFragment being set shows that the detail has loaded its content.
        assertTrue(TestBackend.waitUntil(() -> detail.infoFragment != null, 10000));
        return detail;
    }

    /** Whether Home's study arrangement comes to list the course as expected. */
    static boolean onHome(String course, boolean listed) {
        SharedPrefs.getInstance().putString("study_arrange", null).commit(); // Home's rows then come from the stand-in, not the cache
        HomeActivity home = home();
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.ll_task_layout);
        // Returns true once the course's presence on Home equals listed, so false waits for it to
        // disappear.
        return TestBackend.waitUntil(() -> {
            boolean found = false;
            // The |= keeps scanning every row and records whether any row matched.
            for (int i = 0; i < rows.getChildCount(); i++) found |= course.equals(text(rows.getChildAt(i), R.id.tv_name));
            return found == listed;
        }, 10000);
    }

    @Test
    public void electiveAddedToThePlanThenGivenUp() {
        CourseDetailActivity detail = openElective(home(), "Presentation skills");
        View action = detail.findViewById(R.id.title_right_rl);
        assertEquals(detail.getString(R.string.add_plan), text(action, R.id.title_right_tv));
        action.performClick();
        // After adding, the title action switches to the give-up label.
        assertTrue(TestBackend.waitUntil(() -> text(action, R.id.title_right_tv).equals(detail.getString(R.string.quit_arrange)), 10000));
        assertEquals(detail.getString(R.string.add_study_plan_success), ShadowToast.getTextOfLatestToast());
        assertTrue(onHome("Presentation skills", true));

        action.performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_positive).performClick();
        assertTrue(TestBackend.waitUntil(() -> text(action, R.id.title_right_tv).equals(detail.getString(R.string.add_plan)), 10000));
        assertEquals(detail.getString(R.string.give_up_success), ShadowToast.getTextOfLatestToast());
        assertTrue(onHome("Presentation skills", false));
    }

    @Test
    public void likeAndFavouriteAreKeptByTheStandIn() {
        CourseDetailActivity detail = open("Shelf display");
        View info = detail.findViewById(R.id.lpdetail_desc);
        // The starting states are recorded because the backend keeps them between runs, so the
        // test checks toggles rather than fixed values.
        boolean liked = info.findViewById(R.id.tv_like).isSelected(), favoured = info.findViewById(R.id.my_favorites).isSelected();
        info.findViewById(R.id.tv_like).performClick();
        info.findViewById(R.id.my_favorites).performClick();
        assertTrue(TestBackend.waitUntil(() -> info.findViewById(R.id.tv_like).isSelected() != liked && info.findViewById(R.id.my_favorites).isSelected() != favoured, 10000));

        CourseDetailActivity again = open("Shelf display");
        // The reopened detail reads the like and favourite flags from the server.
        assertEquals(!liked, again.getCourseInfo().getIs_like());
        assertEquals(!favoured, again.getCourseInfo().getIs_favor());
    }

    @Test
    public void courseCompletedInAnotherPlanIsConfirmedWithItsRewardAndShared() {
        open("Shelf display"); // another detail page still open hears the completion too
        CourseDetailActivity detail = open("Daily safety check");
        // The flag marks a course completed elsewhere, and opening the detail shows the
        // confirmation dialog.
        assertTrue(detail.getCourseInfo().need_update_complete_status);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.congratulation_finish_not_need_learn), text(dialog.getWindow().getDecorView(), R.id.dialog_content));
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertTrue(TestBackend.waitUntil(() -> detail.momentPopup.isShowing(), 10000));
        // Reopening after the confirmation shows that it was stored, because the flag is now
        // cleared.
        assertFalse(open("Daily safety check").getCourseInfo().need_update_complete_status);

        // C17: the report is shared to the microblog with its screenshot
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnShare).getVisibility());
        detail.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(PushWeiboActivity.class.getName(), share.getComponent().getClassName());
        android.net.Uri shot = share.getParcelableExtra("img_uri");
        // The screenshot passed to the share screen is a real file with content.
        assertTrue(new java.io.File(shot.getPath()).length() > 0);
        assertEquals(detail.getString(R.string.txt_micro_report_simple_content), share.getStringExtra("content"));
    }

    @Test
    public void offlineOnlyDownloadedCoursesOpen() {
        HomeActivity home = home();
        // The try/finally turns offline mode back off even when an assertion fails, so later tests
        // run online.
        SharedPrefs.getInstance().putDefaultBoolean("key_offLineMode", true).commit();
        try {
            // Course 407 of plan 304 is refused while offline with a network toast, and nothing
            // starts.
            CourseDetailActivity.startCourseInPlan(home, 304, 407);
            assertEquals(home.getString(R.string.request_fail_network), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            SharedPrefs.getInstance().putDefaultBoolean("key_offLineMode", false).commit();
        }
    }

    @Test
    public void courseOutsideThePlanClosesTheDetail() {
        HomeActivity home = home();
        // Course 401 is not in plan 304, so the detail opens and then finishes itself.
        CourseDetailActivity.startCourseInPlan(home, 304, 401);
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(TestBackend.waitUntil(detail::isFinishing, 10000));
    }

    @Test
    public void examSectionShowsTheCourseExamAndOpensItOnceStudied() {
        CourseDetailActivity detail = open("Till handling");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_exam).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_train).getVisibility());
        assertEquals("Sales skills check", text(detail.findViewById(R.id.fl_exam), R.id.tv_exam_name));
        detail.findViewById(R.id.fl_exam).performClick();
        Intent exam = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExamDetailActivity.class.getName(), exam.getComponent().getClassName());
        // The exam id travels as a string and the plan id as a long.
        assertEquals("502", exam.getStringExtra("quiz_id"));
        assertEquals(304, exam.getLongExtra("plan_id", 0));
    }
}
