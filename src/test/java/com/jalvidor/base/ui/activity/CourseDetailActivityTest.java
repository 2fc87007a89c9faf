package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course detail (C1) and what it starts: arranging, completing, liking, the reward popup. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs in as the course area's seed user, taps the course's row on Home and opens the detail it starts. */
    public static CourseDetailActivity open(String course) {
        HomeActivity home = HomeCommunityFragmentTest.home("zhoujiu", "909090", "tab_home");
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.ll_task_layout);
        View[] row = new View[1];
        assertTrue(TestBackend.waitUntil(() -> {
            for (int i = 0; i < rows.getChildCount(); i++)
                if (course.equals(text(rows.getChildAt(i), R.id.tv_name))) row[0] = rows.getChildAt(i);
            return row[0] != null;
        }, 10000));
        row[0].performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        assertTrue(TestBackend.waitUntil(() -> detail.getTrainAndChapter() != null && detail.getTrainAndChapter().getPass_way() != null
                && detail.findViewById(R.id.fl_chapter_list).findViewById(R.id.lp_chapter_title) != null, 10000));
        return detail;
    }

    public static ViewGroup chapterRows(CourseDetailActivity detail) {
        return (ViewGroup) detail.findViewById(R.id.fl_chapter_list).findViewById(R.id.lp_chapter_title).getParent().getParent();
    }

    @Test
    public void detailShowsIntroSectionsAndChapters() {
        CourseDetailActivity detail = open("Customer service basics");
        assertEquals(6, chapterRows(detail).getChildCount());
        assertEquals("Greeting video", text(chapterRows(detail).getChildAt(0), R.id.lp_chapter_title));
        assertEquals("Chapter quiz", text(chapterRows(detail).getChildAt(5), R.id.lp_chapter_title));
        assertEquals("Customer service basics", text(detail.findViewById(R.id.lpdetail_desc), R.id.tv_course_title));
        assertEquals("Wang Wu", text(detail.findViewById(R.id.lpdetail_desc), R.id.tv_course_teacher));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_train).getVisibility());
        assertEquals(detail.getString(R.string.go_study), text(detail.getWindow().getDecorView(), R.id.view_study_btn));
    }
}
