/*
 * Robolectric tests cover the message centre against the test backend. Each test logs the test
 * user into Home, checks the entry's unread dot against the backend's stored messages, then opens
 * the message screen with both its lists loaded. find and noticeIndex search the screen's loaded
 * lists by item_id. tap renders a row, clicks it and returns the start intent it recorded. The
 * effects of reads and deletes are checked on a freshly built screen, which reloads from the
 * backend, rather than on the screen that made them.
 */
package com.jalvidor.base.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalvidor.base.TestBackend;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.util.AppUsage;
import com.jalvidor.base.manager.BadgeManager;
import com.jalvidor.base.ui.entity.AnnouncementEn;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.base.ui.home.entity.HomeMessageEn;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre reached from Home: messages routed by type, read marks, deletes, announcements, the badge. */
@RunWith(RobolectricTestRunner.class)
public class MessageNoticeActivityTest {

    /**
     * Starts the backend once, before any login in this class.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Logs zhouqi in, taps Home's message entry and opens the screen it starts, its lists loaded. */
    static MessageNoticeActivity openFromHome() {
        return openFromHomeController().get();
    }

    /**
     * Returns the controller rather than the activity, so the badge test can pause and stop the
     * screen.
     */
    static ActivityController<MessageNoticeActivity> openFromHomeController() {
        HomeActivity home = HomeCommunityFragmentTest.home("zhouqi", "140140", "tab_home");
        int unread = 0;
        // The stored messages are a JSON array covering all users. Only entries with user_id 10140
        // and is_read false are counted.
        for (JsonElement m : JsonParser.parseString(TestBackend.start().stored("messages")).getAsJsonArray())
            if ("10140".equals(m.getAsJsonObject().get("user_id").getAsString()) && !m.getAsJsonObject().get("is_read").getAsBoolean()) unread++;
        // Any unread message expects a visible dot, and none expects GONE, so either fixture state
        // is checked.
        int dot = unread > 0 ? View.VISIBLE : View.GONE;
        assertTrue("the entry's dot tells of unread messages",
                TestBackend.waitUntil(() -> home.findViewById(R.id.tv_notice_point).getVisibility() == dot, 10000));
        home.findViewById(R.id.title_right_tv).performClick();
        // The click records the start intent instead of launching, so the target class is checked
        // before the screen is built from it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageNoticeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MessageNoticeActivity> controller = Robolectric.buildActivity(MessageNoticeActivity.class, intent).setup();
        MessageNoticeActivity screen = controller.get();
        // Waits up to 20 seconds for both lists: message 1401 among messages, and at least one
        // announcement.
        assertTrue(TestBackend.waitUntil(() -> find(screen, 1401) != null && !screen.notices.isEmpty(), 20000));
        return controller;
    }

    public static HomeMessageEn find(MessageNoticeActivity screen, int id) {
        // Returns null when the id isn't loaded, which the tests use to assert that a message was
        // deleted.
        for (HomeMessageEn m : screen.messages) if (m.item_id == id) return m;
        return null;
    }

    private static Intent tap(MessageNoticeActivity screen, int id) {
        HomeMessageEn m = find(screen, id);
        // The row view itself is clicked, so the adapter's own listener on that row handles the
        // tap.
        screen.messageAdapter.getView(screen.messages.indexOf(m), null, screen.messageList).performClick();
        // Null means the tap started no activity, for example when it switched tabs in place.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void messagesOpenTheirScreensAndReadsAndDeletesShowOnTheNextLoad() {
        MessageNoticeActivity screen = openFromHome();
        // Each route gives a message id and the expected activity class. Routes longer than two
        // add an extra's key and its expected value.
        String[][] routes = {{"1401", TaskDetailActivity.class.getName(), "id", "1411"},
                {"1402", TrainingCourseDetailActivity.class.getName(), "id", "1412"},
                {"1403", StudyPlanActivity.class.getName()}, {"1404", RecommendCourseListActivity.class.getName()},
                {"1405", TrainingCourseDetailActivity.class.getName(), "id", "1415"},
                {"1406", NoticeDetailWebActivity.class.getName(), "billNo", "1401"},
                {"1408", Survey2WebActivity.class.getName(), "url", Survey2WebActivity.getUrl("1408")}};
        for (String[] r : routes) {
            Intent opened = tap(screen, Integer.parseInt(r[0]));
            assertEquals(r[1], opened.getComponent().getClassName());
            // String.valueOf lets long and string extras both compare as text, so a long 1411
            // matches "1411".
            if (r.length > 2) assertEquals(r[3], String.valueOf(opened.getExtras().get(r[2])));
            // Task and training targets are built too, to prove the passed id loads real data and
            // not just the right class.
            if (r[0].equals("1401")) {
                TaskDetailActivity plan = Robolectric.buildActivity(TaskDetailActivity.class, opened).setup().get();
                assertTrue("the plan opens with its items", TestBackend.waitUntil(() -> plan.taskItems.size() == 2, 10000));
            } else if (r[1].equals(TrainingCourseDetailActivity.class.getName())) {
                TrainingCourseDetailActivity training = Robolectric.buildActivity(TrainingCourseDetailActivity.class, opened).setup().get();
                assertTrue("the class opens", TestBackend.waitUntil(() -> training.getTrainingCourse() != null
                        && TrainingCourseDetailActivityTest.text(training, R.id.trainingclass_name_label).length() > 0, 10000));
            }
        }
        Intent toLive = tap(screen, 1409);
        // The live id travels as a long extra. The 0 default would show it was missing.
        assertEquals(702L, toLive.getLongExtra("id", 0));
        LiveDetailActivity session = Robolectric.buildActivity(LiveDetailActivity.class, toLive).setup().get();
        assertTrue("the live opens", TestBackend.waitUntil(() -> ((TextView) session.findViewById(R.id.tv_name)).length() > 0, 10000));
        assertNull("announcement_change switches to the announcements tab", tap(screen, 1407));
        // The tab switch from 1407 leaves the announcements tab's empty container on screen.
        assertTrue(screen.noticeEmptyContainer.isShown());

        // Read marks reach the server asynchronously, so this waits until every loaded message has
        // is_read set.
        assertTrue("the server confirmed every read mark", TestBackend.waitUntil(() -> {
            for (HomeMessageEn m : screen.messages) if (!m.is_read) return false;
            return true;
        }, 10000));
        HomeMessageEn live = find(screen, 1409);
        View row = screen.messageAdapter.getView(screen.messages.indexOf(live), null, screen.messageList);
        // Clicks the row's delete button directly instead of tapping the row.
        row.findViewById(R.id.btnDelete).performClick();
        assertTrue(TestBackend.waitUntil(() -> "Message deleted".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // A screen built with no intent reloads from the backend, so only server-side reads and
        // deletes are checked here.
        MessageNoticeActivity again = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
        assertTrue(TestBackend.waitUntil(() -> find(again, 1401) != null, 10000));
        assertNull("the deleted message stays deleted", find(again, 1409));
        for (String id : new String[]{"1401", "1402", "1406", "1407", "1408"})
            assertTrue("tapped message " + id + " is read", find(again, Integer.parseInt(id)).is_read);
    }

    @Test
    public void readAllMarksEveryMessageRead() {
        MessageNoticeActivity screen = openFromHome();
        // The title's right area is the read-all action. Message 1403, never tapped before, then
        // serves as proof that the reply arrived.
        screen.findViewById(R.id.title_right_rl).performClick();
        assertTrue(TestBackend.waitUntil(() -> find(screen, 1403).is_read, 10000));
        MessageNoticeActivity again = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
        assertTrue(TestBackend.waitUntil(() -> find(again, 1401) != null, 10000));
        for (HomeMessageEn m : again.messages) assertTrue(m.is_read);
    }

    /** Where the announcement of that id stands in the announcements tab's list. */
    static int noticeIndex(MessageNoticeActivity screen, int id) {
        // Returns -1 when the announcement isn't loaded, and the callers check for this before
        // comparing positions.
        for (int i = 0; i < screen.notices.size(); i++) if (screen.notices.get(i).item_id == id) return i;
        return -1;
    }

    @Test
    public void announcementsTabListsNewestFirstAndOpensTheDetail() {
        MessageNoticeActivity screen = openFromHome();
        screen.noticeTab.performClick();
        int at = noticeIndex(screen, 1401);
        // The newer announcement 1401 must come before announcement 2.
        assertTrue("December 10 before December 1", at >= 0 && at < noticeIndex(screen, 2));
        AnnouncementEn handbook = screen.notices.get(at);
        TextView title = (TextView) screen.noticeAdapter.getView(at, null, screen.noticeList)
                .findViewById(R.id.module_msg_notice_List_cell_courseTV);
        assertEquals("Product handbook 2027", title.getText().toString());
        // Item positions run one ahead of notices indexes, so at + 1 clicks the handbook's row.
        screen.noticeList.performItemClick(null, at + 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NoticeDetailWebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1401", detail.getStringExtra("billNo"));
        // Opening the announcement marks it read locally with read_status 1.
        assertEquals(1, handbook.read_status);
    }

    @Test
    public void badgeCountsUnreadMessagesWhenTheAppGoesToTheBackground() {
        ActivityController<MessageNoticeActivity> controller = openFromHomeController();
        MessageNoticeActivity screen = controller.get();
        int unread = 0;
        for (HomeMessageEn m : screen.messages) if (!m.is_read) unread++;
        // The manager comes from the runtime by index and is cast to BadgeManager.
        BadgeManager badge = (BadgeManager) ElnApplication.getInstance().getAppRuntime().getManager(8);
        // A -1 start means any count the app writes differs from it. The quiet setter is used so
        // that no badge is shown.
        badge.setBadgeCountQuietly(-1);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // With no processes reported, the shadowed ActivityManager gives the app no foreground
        // process, so stopping the screen counts as going to the background.
        shadowOf(am).setProcesses(Collections.emptyList());
        controller.pause().stop();
        // An effectively final copy, because the lambda cannot capture unread after it was
        // changed.
        int expected = unread;
        assertTrue(TestBackend.waitUntil(() -> badge.getBadgeCount() == expected, 10000));
        assertFalse(AppUsage.isForeground());
    }
}
