/*
 * Checks the level, gold and reward-rule screens that open from a user's own profile, against the
 * test backend started once per class. Each test opens the profile with
 * PersonInfoActivityTest.myProfile, clicks an entry there, and builds the activity from the intent
 * that the click queued. Screens fill in asynchronously, so every check on loaded data polls with
 * TestBackend.waitUntil for up to 10 seconds. The rows helper turns a ListView's adapter into the
 * visible texts of one child view, and both list assertions depend on it.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.jalvidor.base.ui.activity.PersonInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the profile: level and experience record with the level table (A16), the gold page (A17) and the reward rules (A18). */
@RunWith(RobolectricTestRunner.class)
public class LevelInfoActivityTest {

    @BeforeClass
    public static void backend() {
        // Started in a static @BeforeClass method so that one backend serves every test in the
        // class.
        TestBackend.start();
    }

    /** The texts of the given view in each row of the list (header rows have none). */
    static List<String> rows(ListView list, int id) {
        // The rows are built straight from the adapter rather than from the ListView's children,
        // so rows that were never laid out are still counted.
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A position that is disabled and has a null item is taken to be a header and skipped;
            // a disabled row that does have an item is still read.
            if (!adapter.isEnabled(i) && adapter.getItem(i) == null) continue;
            View row = adapter.getView(i, null, list);
            // A row without a TextView of the given id adds nothing, so the result can be shorter
            // than the adapter's count.
            TextView tv = row == null ? null : (TextView) row.findViewById(id);
            if (tv != null) out.add(tv.getText().toString());
        }
        return out;
    }

    /**
     * Clicks the view with the given id on the current screen, then builds and sets up the first
     * queued activity of class cls; any other activities started before it are dropped.
     */
    private static <T extends android.app.Activity> T open(android.app.Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        return Robolectric.buildActivity(cls, LoginActivityTest.next(cls)).setup().get();
    }

    @Test
    public void levelShowsTheExperienceRecordAndTheLevelTable() {
        PersonInfoActivity me = PersonInfoActivityTest.myProfile("ac.zhengshi", "666666");
        LevelInfoActivity level = open(me, R.id.ll_level, LevelInfoActivity.class);
        // The failure message joins the level and name texts, so a timeout shows what was actually
        // on screen.
        assertTrue(text(level, R.id.tv_level) + text(level, R.id.tv_name), TestBackend.waitUntil(() -> "Lv3 Practitioner".equals(text(level, R.id.tv_level)), 10000));
        assertEquals("Lv4 Expert", text(level, R.id.tv_next_level));
        ListView list = (ListView) level.findViewById(R.id.lv_layout);
        // Waits for the newest record, which only appears once the experience list has loaded.
        assertTrue(TestBackend.waitUntil(() -> rows(list, R.id.tv_name).contains("Course Passed: Design systems"), 10000));
        List<String> record = rows(list, R.id.tv_name);
        // Requires "Daily sign-in" to come before "Design systems" in the record list; if one of
        // them were missing, indexOf would return -1 for it.
        assertTrue(record.toString(), record.indexOf("Task Daily sign-in") < record.indexOf("Course Passed: Design systems"));

        LevelIntroActivity intro = open(level, R.id.tv_level_desc, LevelIntroActivity.class);
        ListView levels = (ListView) intro.findViewById(R.id.lv_level);
        // The level table has exactly five rows, and the lowest level comes first.
        assertTrue(TestBackend.waitUntil(() -> rows(levels, R.id.tv_level_name).size() == 5, 10000));
        assertEquals("Lv1 Newcomer", rows(levels, R.id.tv_level_name).get(0));
    }

    @Test
    public void noRecordShowsNoDataUnderTheLevelHeader() {
        PersonInfoActivity me = PersonInfoActivityTest.myProfile("ac.qianyi", "222222");
        LevelInfoActivity level = open(me, R.id.ll_level, LevelInfoActivity.class);
        // The NODATA empty style appears only after the record request has finished, so the header
        // checks that follow see loaded data.
        assertTrue(TestBackend.waitUntil(() -> level.emptyContainer.getType() == EmptyStyle.EmptyStyle_NODATA, 10000));
        assertEquals("Lv1 Newcomer", text(level, R.id.tv_level));
        assertTrue(level.findViewById(R.id.tv_level_desc).isShown());
        // The level description link still opens the intro screen when there are no records; open
        // fails if LevelIntroActivity is never started.
        open(level, R.id.tv_level_desc, LevelIntroActivity.class);
    }

    @Test
    public void goldPageListsTheRecordThroughTheBridgeAndLeadsToTheRules() throws Exception {
        PersonInfoActivity me = PersonInfoActivityTest.myProfile("ac.zhengshi", "666666");
        GoldMyActivity gold = open(me, R.id.ll_gold, GoldMyActivity.class);
        // The gold page is a local HTML asset and not a native list.
        assertEquals("file:///android_asset/html/module/info/gold/index.html", shadowOf(gold.webView).getLastLoadedUrl());
        // Opening the asset and closing it again proves the file is packaged, because a missing
        // asset makes open throw.
        RuntimeEnvironment.getApplication().getAssets().open("html/module/info/gold/index.html").close();
        // Acts as the page would by calling the bridge with request id "7", a JSON body and a
        // backend path; the answer comes back as a javascript: URL loaded into the WebView.
        gold.app_call("7", "GET", "{\"page\":1,\"size\":20}", "wel/getGoldList");
        assertTrue(TestBackend.waitUntil(() -> shadowOf(gold.webView).getLastLoadedUrl().startsWith("javascript:app_callback(\"7\""), 10000));
        String answer = shadowOf(gold.webView).getLastLoadedUrl();
        // The callback URL carries the whole JSON answer, so comparing substring positions checks
        // the order of the records.
        assertTrue(answer, answer.indexOf("Daily sign-in") < answer.indexOf("Passed: Design systems"));

        gold.actionHowReward();
        // actionHowReward starts the rules screen, and it is built from that queued intent.
        RewardRuleActivity rules = Robolectric.buildActivity(RewardRuleActivity.class, LoginActivityTest.next(RewardRuleActivity.class)).setup().get();
        LinearLayout content = (LinearLayout) rules.findViewById(R.id.tl_content);
        // The rule rows are added as children of a LinearLayout after loading, so a child count
        // above zero means the rules have arrived.
        assertTrue(TestBackend.waitUntil(() -> content.getChildCount() > 0, 10000));
        assertEquals(rules.getString(R.string.upgrade), ((TextView) content.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        View signIn = content.getChildAt(1);
        assertEquals(rules.getString(R.string.sign_daily), ((TextView) signIn.findViewById(R.id.tv_name)).getText().toString());
        // The sign-in reward detail must contain "2" directly followed by the gold unit string.
        assertTrue(((TextView) signIn.findViewById(R.id.tv_detail)).getText().toString().contains("2" + rules.getString(R.string.text_gold)));
    }
}
