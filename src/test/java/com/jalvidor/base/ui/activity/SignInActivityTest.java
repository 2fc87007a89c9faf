/*
 * Checks the sign-in calendar against day numbers worked out from today's date. marked walks the
 * grid's week rows and collects the numbers of cells that have a background; signed works out
 * which of the user's sign-in days fall in a given month. The test checks the title, the number of
 * week rows and the marks for this month, then for the previous month after the left button.
 */
package com.jalvidor.base.ui.activity;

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

import java.time.LocalDate;
import java.util.Set;
import java.util.TreeSet;

import static com.jalvidor.base.ui.activity.PersonInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sign-in calendar from the my tab (A19): the month in weeks of seven days, signed days marked, other months loaded. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The marked days of the calendar; every week row has seven cells. */
    private static Set<Integer> marked(ViewGroup grid) {
        Set<Integer> days = new TreeSet<>();
        for (int w = 0; w < grid.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) grid.getChildAt(w);
            // Every row must have seven cells, or the test fails here.
            assertEquals(7, week.getChildCount());
            for (int d = 0; d < 7; d++) {
                View day = week.getChildAt(d);
                // A non-null background marks a signed day, and its text is read as a day number.
                if (day.getBackground() != null) days.add(Integer.valueOf(((TextView) day).getText().toString()));
            }
        }
        return days;
    }

    /** The seed's sign-ins of this user (1, 2 and 40 days ago) that fall in the month. */
    private static Set<Integer> signed(LocalDate month) {
        Set<Integer> days = new TreeSet<>();
        // Early in a month, the 1- and 2-day sign-ins fall in the previous month, and the 40-day
        // one lands in the previous month or the one before it, so either month may have zero to
        // three marks.
        for (int ago : new int[]{1, 2, 40}) {
            LocalDate d = LocalDate.now().minusDays(ago);
            // The year is compared too, so the same month of another year does not count.
            if (d.getYear() == month.getYear() && d.getMonth() == month.getMonth()) days.add(d.getDayOfMonth());
        }
        return days;
    }

    @Test
    public void monthInWeeksWithSignedDaysMarkedAndThePreviousMonthLoaded() {
        HomeActivity home = HomeCommunityFragmentTest.home("ac.zhengshi", "666666", "tab_my");
        home.findViewById(R.id.checkin_records).performClick();
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, LoginActivityTest.next(SignInActivity.class)).setup().get();
        ViewGroup grid = (ViewGroup) screen.findViewById(R.id.course_calendar);
        LocalDate today = LocalDate.now();
        assertEquals(String.format("%d-%02d", today.getYear(), today.getMonthValue()), text(screen, R.id.tv_title_desc));
        // getDayOfWeek().getValue() runs from Monday 1 to Sunday 7, and % 7 turns Sunday into 0,
        // giving the number of blank cells before day 1 in a week that starts on Sunday; a month
        // starting on Wednesday gives 3.
        int offset = today.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        // This rounds up to whole weeks: an offset of 3 plus 31 days gives (3 + 31 + 6) / 7 = 5
        // rows.
        assertEquals((offset + today.lengthOfMonth() + 6) / 7, grid.getChildCount());
        assertTrue(TestBackend.waitUntil(() -> marked(grid).equals(signed(today)), 10000));

        // The left button moves to the previous month, and the same grid view is refilled with
        // that month's sign-ins.
        screen.findViewById(R.id.btn_bottom_left).performClick();
        LocalDate previous = today.minusMonths(1);
        assertEquals(String.format("%d-%02d", previous.getYear(), previous.getMonthValue()), text(screen, R.id.tv_title_desc));
        assertTrue(TestBackend.waitUntil(() -> marked(grid).equals(signed(previous)), 10000));
    }
}
