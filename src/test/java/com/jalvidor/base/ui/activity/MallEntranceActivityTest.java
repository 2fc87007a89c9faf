/*
 * Robolectric tests drive the gold mall against the local test backend, and each test logs in with
 * its own account from Home's discover tab. mall() opens the list and waits for its four products.
 * detail() taps a product and builds the detail screen. exchange() fills in and confirms the
 * quantity dialog. Each click only records a start intent, so every next screen is built from the
 * intent just before it, and calls must follow screen order. Balances are read from the header
 * text, or from UserInfo, and compared with the starting gold.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.entity.UserInfo;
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

import java.util.List;

import static com.jalvidor.base.ui.activity.LevelInfoActivityTest.rows;
import static com.jalvidor.base.ui.activity.PersonInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gold mall from the discover tab: products and my gold (G1), detail and exchange (G2), success with hot products (G3), history (G4). */
@RunWith(RobolectricTestRunner.class)
public class MallEntranceActivityTest {

    /**
     * Runs once before any test in the class, so the backend is up before the first login.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static MallEntranceActivity mall(String user, String password) {
        // The discover tab holds the mall entry that the next line clicks.
        HomeActivity home = HomeCommunityFragmentTest.home(user, password, "tab_discover");
        home.findViewById(R.id.txt_mall).performClick();
        // The click records a start intent instead of launching anything, so the mall is built
        // here from the intent LoginActivityTest.next returns for that class.
        MallEntranceActivity mall = Robolectric.buildActivity(MallEntranceActivity.class, LoginActivityTest.next(MallEntranceActivity.class)).setup().get();
        ListView list = (ListView) mall.findViewById(R.id.mall_listview);
        // Products load asynchronously. Returning before all four rows exist would make detail()
        // look up names in a partial list.
        assertTrue(TestBackend.waitUntil(() -> rows(list, R.id.item_name).size() == 4, 10000));
        return mall;
    }

    /** Opens a product's detail from the mall list. */
    private static MallExchangeDetailActivity detail(MallEntranceActivity mall, String product) {
        ListView list = (ListView) mall.findViewById(R.id.mall_listview);
        // indexOf gives the product's place among item rows, and the ListView counts header views
        // before them. For example, with one header and the product at index 2, the click goes to
        // position 3.
        int row = rows(list, R.id.item_name).indexOf(product) + list.getHeaderViewsCount();
        // A real row view is passed with the same position and id, so the list's item click
        // listener runs as on a tap.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        MallExchangeDetailActivity detail = Robolectric.buildActivity(MallExchangeDetailActivity.class, LoginActivityTest.next(MallExchangeDetailActivity.class)).setup().get();
        // Waiting for the shown name proves the detail loaded the chosen product, not just that
        // the screen opened.
        assertTrue(TestBackend.waitUntil(() -> product.equals(text(detail, R.id.item_name)), 10000));
        return detail;
    }

    /** Taps exchange, types the quantity in the dialog and confirms it. */
    private static void exchange(MallExchangeDetailActivity detail, String qty) {
        detail.findViewById(R.id.exchange_button).performClick();
        // Relies on the quantity dialog being the most recent one, so nothing may open another
        // dialog between the click and this read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.exchange_qty)).setText(qty);
        dialog.findViewById(R.id.dialog_positive).performClick();
    }

    /** My gold as the mall's header shows it. */
    private static int gold(Activity mall) {
        // Every non-digit is stripped, so "Gold: 1,250" becomes 1250. Text with no digits gives
        // -1, which fails any balance check.
        String digits = text(mall, R.id.user_gold).replaceAll("\\D", "");
        return digits.isEmpty() ? -1 : Integer.parseInt(digits);
    }

    @Test
    public void exchangeLowersMyGoldAndShowsInTheHistory() {
        // A Notebook costs 50, so the two exchanged below cost 100. That is why the balance must
        // start at 300 or more and end at before - 100.
        MallEntranceActivity mall = mall("mall.hanmei", "121212");
        int before = gold(mall);
        assertTrue(before >= 300);
        MallExchangeDetailActivity detail = detail(mall, "Notebook");
        assertEquals("50 gold", text(detail, R.id.cost_gold));
        // A zero quantity is refused with a toast and no screen change, so the same detail can be
        // used for the valid exchange next.
        exchange(detail, "0");
        assertTrue(TestBackend.waitUntil(() -> "Enter a quantity of at least 1".equals(ShadowToast.getTextOfLatestToast()), 10000));
        exchange(detail, "2");
        MallExchangeSuccessActivity success = Robolectric.buildActivity(MallExchangeSuccessActivity.class, LoginActivityTest.next(MallExchangeSuccessActivity.class)).setup().get();
        assertEquals("Notebook", text(success, R.id.item_name));
        TableLayout hot = (TableLayout) success.findViewById(R.id.hot_items_grid);
        assertTrue(TestBackend.waitUntil(() -> hot.getChildCount() > 0, 10000));
        // The first cell of the hot grid's first row must name the Coffee mug.
        assertEquals("Coffee mug", ((TextView) ((TableRow) hot.getChildAt(0)).getChildAt(0).findViewById(R.id.item_name)).getText().toString());

        success.findViewById(R.id.history_btn).performClick();
        MallExchangeHistoryActivity history = Robolectric.buildActivity(MallExchangeHistoryActivity.class, LoginActivityTest.next(MallExchangeHistoryActivity.class)).setup().get();
        ListView records = (ListView) history.findViewById(R.id.mall_exchange_history_listview);
        // History must hold three records: the new exchange first, then the earlier ones.
        assertTrue(TestBackend.waitUntil(() -> rows(records, R.id.item_name).size() == 3, 10000));
        List<String> names = rows(records, R.id.item_name);
        assertTrue(names.toString(), names.get(0).startsWith("2 x Notebook, exchanged on "));
        assertTrue(names.get(1).startsWith("1 x Company T-shirt"));
        // A new mall built from the first one's intent reloads gold from the backend. The old
        // header would still show the stale balance.
        MallEntranceActivity again = Robolectric.buildActivity(MallEntranceActivity.class, mall.getIntent()).setup().get();
        assertTrue(TestBackend.waitUntil(() -> gold(again) == before - 100, 10000));
    }

    @Test
    public void aHotProductExchangedFromTheSuccessScreenLeavesTheEarlierDetailAlone() {
        MallEntranceActivity mall = mall("mall.lihua", "151515");
        int before = gold(mall);
        exchange(detail(mall, "Company T-shirt"), "1");
        MallExchangeSuccessActivity success = Robolectric.buildActivity(MallExchangeSuccessActivity.class, LoginActivityTest.next(MallExchangeSuccessActivity.class)).setup().get();
        TableLayout hot = (TableLayout) success.findViewById(R.id.hot_items_grid);
        assertTrue(TestBackend.waitUntil(() -> hot.getChildCount() > 0, 10000));
        // Every cell of every row is scanned, so the Notebook is found wherever the grid places
        // it.
        for (int r = 0; r < hot.getChildCount(); r++)
            for (int c = 0; c < ((TableRow) hot.getChildAt(r)).getChildCount(); c++) {
                View cell = ((TableRow) hot.getChildAt(r)).getChildAt(c);
                if ("Notebook".equals(((TextView) cell.findViewById(R.id.item_name)).getText().toString())) cell.performClick();
            }
        MallExchangeDetailActivity notebook = Robolectric.buildActivity(MallExchangeDetailActivity.class, LoginActivityTest.next(MallExchangeDetailActivity.class)).setup().get();
        assertTrue(TestBackend.waitUntil(() -> "Notebook".equals(text(notebook, R.id.item_name)), 10000));
        exchange(notebook, "1");
        MallExchangeSuccessActivity second = Robolectric.buildActivity(MallExchangeSuccessActivity.class, LoginActivityTest.next(MallExchangeSuccessActivity.class)).setup().get();
        assertEquals("Notebook", text(second, R.id.item_name));
        // After a short settle, no further start intent may be pending. The second exchange
        // therefore opened exactly one success screen.
        TestBackend.settle(50);
        assertNull("one success screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // One T-shirt plus one 50-gold Notebook come to 170, so the T-shirt costs 120. The cached
        // UserInfo balance must reflect both exchanges.
        assertEquals(before - 170, UserInfo.getInstance(notebook).getGoldCoin());
    }

    @Test
    public void notEnoughGoldAndOutOfStockAreRefused() {
        MallEntranceActivity mall = mall("mall.liulei", "131313");
        MallExchangeDetailActivity detail = detail(mall, "Headphones");
        detail.findViewById(R.id.exchange_button).performClick();
        // With too little gold for Headphones, the exchange tap shows the no_enough_coin dialog
        // text instead of asking for a quantity.
        assertEquals(detail.getString(R.string.no_enough_coin), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        // The mall screen stays usable, so detail() can tap its list again for a second product.
        detail = detail(mall, "Coffee mug");
        exchange(detail, "1");
        // The server refuses the Coffee mug, and only the toast signals it.
        assertTrue(TestBackend.waitUntil(() -> "Out of stock".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
