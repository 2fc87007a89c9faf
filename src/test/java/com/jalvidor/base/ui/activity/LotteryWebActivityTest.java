/*
 * Checks the lottery web pages reached from the Discover tab: the lottery itself, the user's draw
 * history and the prize winners. These pages are local HTML assets that talk to the app through
 * app_call; the app answers by loading a javascript:app_callback URL. The call helper stands in
 * for the page: it makes one bridge call and waits for the callback with that id. page builds each
 * screen from its queued intent and checks which asset it loaded. The draw test depends on the
 * backend's remaining chances, so its calls must run in order.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.jalvidor.base.ui.activity.PersonInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lottery pages from the discover tab (G5) and its winners and my draws (G6), through the ndWeb bridge the pages call. */
@RunWith(RobolectricTestRunner.class)
public class LotteryWebActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Calls the bridge as the page does and returns the app_callback the app loads into it. */
    static String call(BaseWebViewActivity page, String id, String method, String data, String path) {
        // Makes the bridge call directly, just as the page's script would.
        page.app_call(id, method, data, path);
        // The prefix includes the request id. If an id is reused for the last call on the same
        // page, the earlier callback already matches and comes back at once.
        String prefix = "javascript:app_callback(\"" + id + "\"";
        assertTrue(TestBackend.waitUntil(() -> shadowOf(page.webView).getLastLoadedUrl().startsWith(prefix), 10000));
        // The whole URL is returned, with the JSON answer as its argument, so callers can search
        // it for fields.
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    private static <T extends BaseWebViewActivity> T page(Class<T> cls, String asset) throws Exception {
        T page = Robolectric.buildActivity(cls, LoginActivityTest.next(cls)).setup().get();
        assertEquals("file:///android_asset/" + asset, shadowOf(page.webView).getLastLoadedUrl());
        // Opening and closing the asset proves the HTML file is packaged; a missing file makes
        // open throw.
        RuntimeEnvironment.getApplication().getAssets().open(asset).close();
        return page;
    }

    @Test
    public void drawsUntilNoneAreLeftAndTheyShowInMyDrawsAndTheWinners() throws Exception {
        HomeActivity home = HomeCommunityFragmentTest.home("mall.zhouxin", "141414", "tab_discover");
        home.findViewById(R.id.txt_lottery_center).performClick();
        LotteryWebActivity lottery = page(LotteryWebActivity.class, "html/module/welfare/lottery/index.html");
        // changeTitle is called as the page would call it; the settle lets the title view update
        // before it is read.
        lottery.changeTitle("Lottery centre");
        TestBackend.settle(50);
        assertEquals("Lottery centre", text(lottery, R.id.title));
        // The user starts with three chances.
        assertTrue(call(lottery, "1", "GET", "{}", "lottery/info").contains("\"chances\":3"));
        // Three draws with the loop counting down: after each draw the remaining chances are 2, 1,
        // then 0. Each draw has its own id, so every callback is new.
        for (int left = 2; left >= 0; left--) {
            lottery.lock();
            assertTrue(call(lottery, "d" + left, "POST", "{}", "lottery/draw").contains("\"chances\":" + left));
            lottery.unlock();
        }
        // A fourth draw with no chances left returns appcall_status 0 together with errorCode
        // 30001.
        assertTrue(call(lottery, "9", "POST", "{}", "lottery/draw").contains("{\"appcall_status\":0, \"errorCode\":30001}"));

        lottery.gotoHistory();
        LotteryHistoryWebActivity history = page(LotteryHistoryWebActivity.class, "html/module/welfare/history/index.html");
        String mine = call(history, "1", "GET", "{\"page\":1,\"size\":20}", "lottery/history");
        // split gives one more piece than there are separators, so subtracting 1 counts the
        // entries for user 10733; five are expected.
        assertEquals(5, mine.split("\"user_id\":\"10733\"").length - 1);

        lottery.gotoPrize();
        LotteryPrizeWebActivity prize = page(LotteryPrizeWebActivity.class, "html/module/welfare/prize/index.html");
        assertTrue(call(prize, "1", "GET", "{\"page\":1,\"size\":20}", "lottery/winners").contains("Movie ticket"));
        prize.letMeTry();
        // letMeTry sends RESULT_OK back to the caller and closes the prize page.
        assertEquals(Activity.RESULT_OK, shadowOf(prize).getResultCode());
        assertTrue(prize.isFinishing());
    }

    @Test
    public void whileLockedBackLeavesThePage() {
        HomeActivity home = HomeCommunityFragmentTest.home("mall.liulei", "131313", "tab_discover");
        home.findViewById(R.id.txt_lottery_center).performClick();
        LotteryWebActivity lottery = Robolectric.buildActivity(LotteryWebActivity.class, LoginActivityTest.next(LotteryWebActivity.class)).setup().get();
        lottery.lock();
        // Back still finishes the page while it is locked.
        lottery.onBackPressed();
        assertTrue(lottery.isFinishing());
    }
}
