/*
 * Checks that the learning calendar on a course's detail screen marks finished and failed days in
 * different colours, using Robolectric against the test backend. The test opens the course, steps
 * the calendar month by month to December 2026, then reads day cells through two helpers. day
 * finds a cell by its text in the grid, and colour reads that cell's plain background colour. The
 * backend is started once for the class, before any test runs.
 */
package com.jalvidor.base.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.CourseDetailActivityTest;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The learning calendar of a learning-type-2 course (C14): its finished and failed days marked apart. */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Scans the grid row by row and cell by cell, returning the first TextView whose text equals
     * the day, or null when no cell matches.
     */
    static TextView day(View calendar, String day) {
        ViewGroup grid = (ViewGroup) calendar.findViewById(R.id.course_calendar);
        for (int r = 0; r < grid.getChildCount(); r++)
            for (int c = 0; c < ((ViewGroup) grid.getChildAt(r)).getChildCount(); c++) {
                TextView cell = (TextView) ((ViewGroup) grid.getChildAt(r)).getChildAt(c);
                if (day.equals(cell.getText().toString())) return cell;
            }
        return null;
    }

    static Integer colour(TextView cell) {
        // Gives null for any background that is not a ColorDrawable, including no background at
        // all, so an unmarked day can be checked with assertNull.
        return cell.getBackground() instanceof ColorDrawable ? ((ColorDrawable) cell.getBackground()).getColor() : null;
    }

    @Test
    public void finishedAndFailedDaysAreMarkedApart() {
        CourseDetailActivity detail = CourseDetailActivityTest.open("Daily safety check");
        View calendar = detail.findViewById(R.id.lpdetail_calendar);
        assertEquals(View.VISIBLE, calendar.getVisibility());
        TextView title = (TextView) calendar.findViewById(R.id.tv_title_desc);
        // Compares the title with "2026-12" as text, clicking btn_bottom_left when it is later and
        // btn_next_node otherwise; for zero-padded year-month titles, text order is date order.
        // The 240-click cap ends the loop if the title never matches, and the next assertion then
        // fails.
        for (int i = 0; i < 240 && title.getText().toString().compareTo("2026-12") != 0; i++)
            calendar.findViewById(title.getText().toString().compareTo("2026-12") > 0 ? R.id.btn_bottom_left : R.id.btn_next_node).performClick();
        assertEquals("2026-12", title.getText().toString());
        int finished = detail.getResources().getColor(R.color.sign_color), failed = detail.getResources().getColor(R.color.orange_reward);
        // Unboxing with (int) throws NullPointerException if the cell has no colour background, so
        // an unmarked day fails here instead of in assertEquals.
        assertEquals(finished, (int) colour(day(calendar, "1")));
        assertEquals(finished, (int) colour(day(calendar, "4")));
        assertEquals(failed, (int) colour(day(calendar, "3")));
        assertNull(colour(day(calendar, "5")));
        assertTrue(detail.isFinished());
    }
}
