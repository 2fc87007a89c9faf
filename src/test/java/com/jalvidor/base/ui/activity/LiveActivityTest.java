/*
 * Covers the live-session screens reached from the Discover tab: the live home list, the list of
 * all lives split by type, the history and the detail screen. openLive signs a user in through
 * HomeCommunityFragmentTest.home, then follows the live entry. detail starts LiveDetailActivity
 * for one session id and waits until its name has loaded. The button label and whether the button
 * is enabled then stand for the state of each session. Tests share the backend started in
 * @BeforeClass, and the seat test changes backend state: once one user joins, the session is full
 * for the next.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.ui.entity.LiveEn;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live sessions from the Discover tab: live home (V1), all lives by type (V2), history (V3), detail with its seat rules (V4). */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Only LiveEn items are collected, so headers or other item types are skipped. While the
        // adapter is still null the list is empty, and waitUntil simply keeps polling.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof LiveEn) out.add(((LiveEn) adapter.getItem(i)).getName());
        return out;
    }

    static LiveActivity openLive(String user, String password) {
        HomeActivity home = HomeCommunityFragmentTest.home(user, password, "tab_discover");
        home.findViewById(R.id.txt_live).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Asserting the target class before building gives a clear failure if the click opened a
        // different screen.
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    }

    static LiveDetailActivity detail(android.app.Activity from, long id) {
        LiveDetailActivity.start(from, id);
        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // A non-empty name is the sign that the detail request has finished; button state is only
        // read after that.
        assertTrue(TestBackend.waitUntil(() -> ((android.widget.TextView) detail.findViewById(R.id.tv_name)).length() > 0, 10000));
        return detail;
    }

    static String button(LiveDetailActivity detail) {
        return ((Button) detail.findViewById(R.id.btn_play)).getText().toString();
    }

    @Test
    public void liveHomeListsCurrentLivesAndLeadsToAllLivesAndHistory() {
        LiveActivity live = openLive("zhoujie", "246810");
        ListView list = (ListView) live.findViewById(R.id.live_list_view);
        assertTrue(TestBackend.waitUntil(() -> names(list).size() == 4, 10000));
        assertEquals(List.of("Quarterly sales kickoff", "Open class: storytelling", "Open class: time boxing", "Product launch Q&A"), names(list));
        // After loading, the live home stores 704 under max_live_id in SharedPrefs.
        assertEquals(704, SharedPrefs.getInstance().getLong("max_live_id", 0L));
        android.view.ViewGroup dots = (android.view.ViewGroup) live.findViewById(R.id.ll_ad_indicator);
        // The ad banner creates one indicator dot per ad, so two dots means two ads have loaded.
        assertTrue(TestBackend.waitUntil(() -> dots.getChildCount() == 2, 10000));

        live.findViewById(R.id.txt_more).performClick();
        AllLiveActivity all = Robolectric.buildActivity(AllLiveActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        // The meeting list opens first and holds just one session.
        assertTrue(TestBackend.waitUntil(() -> names(all.meetingList).equals(List.of("Quarterly sales kickoff")), 10000));
        // Switching to the open-class tab loads that list separately; the three open classes
        // appear only after this click.
        all.findViewById(R.id.txt_open).performClick();
        assertTrue(TestBackend.waitUntil(() -> names(all.openList).size() == 3, 10000));

        live.findViewById(R.id.title_right_tv).performClick();
        LiveHistoryActivity history = Robolectric.buildActivity(LiveHistoryActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        // history.items is the loaded data itself and not the adapter, and the most recent session
        // comes first.
        assertTrue(TestBackend.waitUntil(() -> history.items.size() == 2, 10000));
        assertEquals("Open class: negotiation basics", history.items.get(0).getName());
    }

    @Test
    public void openClassSeatIsTakenOnJoiningAndThenFull() {
        LiveActivity live = openLive("zhoujie", "246810");
        LiveDetailActivity storytelling = detail(live, 703);
        // The label ends with the seats left; for session 703 this is "(1 seat left)" before
        // anyone joins.
        assertTrue(button(storytelling), button(storytelling).endsWith("(1 seat left)"));
        storytelling.findViewById(R.id.btn_play).performClick();
        // Joining goes through the backend first, so the room activity starts only after a reply;
        // peek waits without taking the intent off the queue.
        assertTrue(TestBackend.waitUntil(() -> shadowOf(storytelling).peekNextStartedActivity() != null, 10000));
        Intent room = shadowOf(storytelling).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), room.getComponent().getClassName());

        // A second user now opens the same session. This only passes after the first user's join
        // above, which took the last seat.
        LiveActivity other = openLive("tangjun", "135790");
        LiveDetailActivity full = detail(other, 703);
        assertEquals(full.getString(R.string.live_not_seat), button(full));
        full.findViewById(R.id.btn_play).performClick();
        // Clicking a full session shows the same string as a toast and opens nothing.
        assertEquals(full.getString(R.string.live_not_seat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notStartedAndFinishedLivesFollowTheirRules() {
        LiveActivity live = openLive("zhoujie", "246810");
        // Session 702 has not started, so its button is disabled.
        assertFalse(detail(live, 702).findViewById(R.id.btn_play).isEnabled());
        LiveDetailActivity unseen = detail(live, 706);
        assertFalse(unseen.findViewById(R.id.btn_play).isEnabled());
        // A finished session with no playback shows the "over" label and stays disabled.
        assertEquals(unseen.getString(R.string.over), button(unseen));
        LiveDetailActivity playback = detail(live, 705);
        assertEquals(playback.getString(R.string.live_playback), button(playback));
        playback.findViewById(R.id.btn_play).performClick();
        assertTrue(TestBackend.waitUntil(() -> shadowOf(playback).peekNextStartedActivity() != null, 10000));
        // Playback opens the web room with a url extra that asks for playback mode of session 705.
        assertTrue(shadowOf(playback).getNextStartedActivity().getStringExtra("url").contains("live-room/705?mode=playback"));
    }
}
