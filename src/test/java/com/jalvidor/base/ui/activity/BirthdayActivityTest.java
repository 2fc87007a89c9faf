/*
 * Exercises the birthday screens reached from Home's discover tab and from its daily tasks.
 * birthdays logs in, taps the entry, builds the screen from the started intent and waits until the
 * top tip begins with today's ISO date. cell scans today's list for a visible cell whose name text
 * matches. The blessing test blesses once, reopens to check the state the server keeps and that a
 * second tap sends nothing, then logs in as the colleague to find the blessing and its sender. The
 * other tests check my past birthdays and that the daily task with action 2 opens today's
 * birthdays.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.entity.ExpActionEn;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import static com.jalvidor.base.ui.activity.LevelInfoActivityTest.rows;
import static com.jalvidor.base.ui.activity.PersonInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Birthday wishes from the discover tab: today's birthdays and a blessing (B1), my past birthdays (B2), who blessed me (B3). */
@RunWith(RobolectricTestRunner.class)
public class BirthdayActivityTest {

    /**
     * A list row holds up to three people, one per cell id, and cell checks them all.
     */
    private static final int[] CELLS = {R.id.birth_list_item_0, R.id.birth_list_item_1, R.id.birth_list_item_2};

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static BirthdayActivity birthdays(String user, String password) {
        HomeActivity home = HomeCommunityFragmentTest.home(user, password, "tab_discover");
        home.findViewById(R.id.txt_birthday_wishes).performClick();
        BirthdayActivity screen = Robolectric.buildActivity(BirthdayActivity.class, LoginActivityTest.next(BirthdayActivity.class)).setup().get();
        // LocalDate.now().toString() gives the year-month-day form, so the wait ends once the
        // screen shows today's data.
        assertTrue(TestBackend.waitUntil(() -> text(screen, R.id.birthday_main_tip_top_TV).startsWith(LocalDate.now().toString()), 10000));
        return screen;
    }

    /** The cell of the colleague with that name in today's list. */
    private static View cell(BirthdayActivity screen, String name) {
        ListView list = (ListView) screen.findViewById(R.id.lv_birth);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so the cell returned is a
            // new bound view, not the one on screen.
            View row = list.getAdapter().getView(i, null, list);
            for (int id : CELLS) {
                View cell = row == null ? null : row.findViewById(id);
                TextView nameView = cell == null ? null : (TextView) cell.findViewById(R.id.flowview_item_text_name);
                // Unused cells of a short row fail the visibility check and are skipped.
                if (nameView != null && cell.getVisibility() == View.VISIBLE && name.equals(nameView.getText().toString())) return cell;
            }
        }
        // Null lets the waitUntil callers keep polling until the list arrives.
        return null;
    }

    private static String label(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void blessingAColleagueOnceShowsForBothOfUs() {
        BirthdayActivity screen = birthdays("mall.hanmei", "121212");
        // Both colleagues must be listed before the blessing starts.
        assertTrue(TestBackend.waitUntil(() -> cell(screen, "Liu Lei") != null && cell(screen, "Zhou Xin") != null, 10000));
        View liu = cell(screen, "Liu Lei");
        assertEquals(screen.getString(R.string.bless), label(liu, R.id.btn_bless));
        assertEquals("0", label(liu, R.id.tv_bless_count));
        liu.findViewById(R.id.btn_bless).performClick();
        // The success toast is the bless string directly followed by the success string.
        assertTrue(TestBackend.waitUntil(() -> (screen.getString(R.string.bless) + screen.getString(R.string.success)).equals(ShadowToast.getTextOfLatestToast()), 10000));

        // Reopened, the state comes from the server; blessed once, the button sends nothing more.
        BirthdayActivity again = Robolectric.buildActivity(BirthdayActivity.class, screen.getIntent()).setup().get();
        // The wait polls the reopened screen, which loads its state from the server.
        assertTrue(TestBackend.waitUntil(() -> cell(again, "Liu Lei") != null, 10000));
        View blessed = cell(again, "Liu Lei");
        assertEquals(again.getString(R.string.blessDone), label(blessed, R.id.btn_bless));
        assertEquals("1", label(blessed, R.id.tv_bless_count));
        // After the reset, the latest toast is null. It is still null 300 ms after the tap, which
        // shows the tap got no answer to toast.
        ShadowToast.reset();
        blessed.findViewById(R.id.btn_bless).performClick();
        TestBackend.settle(300);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Liu Lei sees the blessing under today's date, and who sent it.
        BirthdayActivity liuLei = birthdays("mall.liulei", "131313");
        // The title's right area opens the list of my birthday dates.
        liuLei.findViewById(R.id.title_right_rl).performClick();
        BirthdayTimeListActivity dates = Robolectric.buildActivity(BirthdayTimeListActivity.class, LoginActivityTest.next(BirthdayTimeListActivity.class)).setup().get();
        ListView dateList = (ListView) dates.findViewById(R.id.listview);
        assertTrue(TestBackend.waitUntil(() -> rows(dateList, R.id.tv_count).size() == 1, 10000));
        // The trailing space in "1 " keeps counts like "10 ..." from matching.
        assertTrue(rows(dateList, R.id.tv_count).get(0).startsWith("1 "));
        // Clicks the first date through the list, using a fresh row view, to open who blessed on
        // it.
        dateList.performItemClick(dateList.getAdapter().getView(0, null, dateList), 0, 0);
        BirthdayDetailListActivity who = Robolectric.buildActivity(BirthdayDetailListActivity.class, LoginActivityTest.next(BirthdayDetailListActivity.class)).setup().get();
        ListView people = (ListView) who.findViewById(R.id.listview);
        assertTrue(TestBackend.waitUntil(() -> rows(people, R.id.name_tv).contains("Gao Yan"), 10000));
    }

    @Test
    public void myPastBirthdaysWithTheirBlessingCounts() {
        BirthdayActivity screen = birthdays("mall.hanmei", "121212");
        screen.findViewById(R.id.title_right_rl).performClick();
        BirthdayTimeListActivity dates = Robolectric.buildActivity(BirthdayTimeListActivity.class, LoginActivityTest.next(BirthdayTimeListActivity.class)).setup().get();
        ListView dateList = (ListView) dates.findViewById(R.id.listview);
        // Two past birthdays are listed.
        assertTrue(TestBackend.waitUntil(() -> rows(dateList, R.id.tv_count).size() == 2, 10000));
        List<String> when = rows(dateList, R.id.tv_time);
        // The first row holds the later year, so the list runs newest first.
        assertTrue(when.toString(), when.get(0).contains("2025") && when.get(1).contains("2024"));
        // The newest birthday has a count of 2.
        assertTrue(rows(dateList, R.id.tv_count).get(0).startsWith("2 "));
    }

    @Test
    public void homeDailyBirthdayTaskOpensTodaysBirthdays() {
        HomeActivity home = HomeCommunityFragmentTest.home("mall.zhouxin", "141414", "tab_home");
        // The daily point view becoming visible shows that Home's daily data has loaded.
        assertTrue(TestBackend.waitUntil(() -> home.findViewById(R.id.tv_daily_point).getVisibility() == View.VISIBLE, 10000));
        home.findViewById(R.id.tv_daily_task).performClick();
        DailyTaskActivity tasks = Robolectric.buildActivity(DailyTaskActivity.class, LoginActivityTest.next(DailyTaskActivity.class)).setup().get();
        ListView list = (ListView) tasks.findViewById(R.id.lv_daily_task);
        // A one-element array lets the lambda record the row it finds.
        int[] row = {-1};
        assertTrue(TestBackend.waitUntil(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
                if (((ExpActionEn) list.getAdapter().getItem(i)).action == 2) row[0] = i;
            return row[0] >= 0;
        }, 10000));
        list.getAdapter().getView(row[0], null, list).performClick();
        // LoginActivityTest.next is expected to find a started BirthdayActivity; its result is not
        // used further.
        LoginActivityTest.next(BirthdayActivity.class);
    }
}
