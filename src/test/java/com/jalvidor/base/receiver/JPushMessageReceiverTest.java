/*
 * Drives the push receiver with hand-built broadcasts. push shapes an intent whose extras JSON
 * carries type, id and message_id, and next drains the application's started-activity queue until
 * an intent of the wanted class turns up. The first test moves the app to the background and waits
 * for the badge to match the unread messages stored by the backend. It then checks the
 * notification, the launch path of its tap, and that the message ends up read both on the backend
 * and in a freshly loaded inbox. The second test sends an opened-notification broadcast for each
 * push type and lets the protocol manager handle the pending notice on Home.
 */
package com.jalvidor.base.receiver;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalvidor.base.TestBackend;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.util.AppUsage;
import com.jalvidor.base.manager.BadgeManager;
import com.jalvidor.base.manager.JPushMessageProtocol;
import com.jalvidor.base.ui.activity.GuideAdActivity;
import com.jalvidor.base.ui.activity.HomeActivity;
import com.jalvidor.base.ui.activity.LiveDetailActivity;
import com.jalvidor.base.ui.activity.MessageNoticeActivity;
import com.jalvidor.base.ui.activity.MessageNoticeActivityTest;
import com.jalvidor.base.ui.activity.NoticeDetailWebActivity;
import com.jalvidor.base.ui.activity.RecommendCourseListActivity;
import com.jalvidor.base.ui.activity.StudyPlanActivity;
import com.jalvidor.base.ui.activity.Survey2WebActivity;
import com.jalvidor.base.ui.activity.TaskDetailActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.base.ui.home.entity.HomeMessageEn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes arriving through the receiver: the notification in the background, and each push type opening its target. */
@RunWith(RobolectricTestRunner.class)
public class JPushMessageReceiverTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static Intent next(Class<?> cls) {
        Application app = RuntimeEnvironment.getApplication();
        // The queue is consumed as it is read: intents of other classes are dropped, so a later
        // call cannot find them. Null comes back once the queue is empty.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity())
            if (cls.getName().equals(i.getComponent().getClassName())) return i;
        return null;
    }

    private static Intent push(String action, String type, String id, int messageId) {
        Intent push = new Intent(action).addCategory("com.jalvidor.luye");
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "Push for " + type);
        push.putExtra(JPushInterface.EXTRA_MSG_ID, String.valueOf(messageId));
        // The JSON is built by concatenation, so the values must contain no quotes. id is quoted
        // but message_id is a bare number: "plan", "301", 1401 gives
        // {"type":"plan","id":"301","message_id":1401}.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\",\"id\":\"" + id + "\",\"message_id\":" + messageId + "}");
        return push;
    }

    @Test
    public void inTheBackgroundAPushNotifiesAndItsTapOpensTheAnnouncementAndMarksItRead() throws Exception {
        HomeActivity home = HomeCommunityFragmentTest.home("zhouqi", "140140", "tab_home");
        Application app = RuntimeEnvironment.getApplication();
        // An empty shadow process list means any ActivityManager query for running processes finds
        // none.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        // A second Home is built and then paused and stopped; the wait that follows confirms
        // AppUsage no longer reports the foreground.
        Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup().pause().stop();
        assertTrue("the app is in the background", TestBackend.waitUntil(() -> !AppUsage.isForeground(), 10000));
        // The runtime's manager at index 8 is cast to BadgeManager; the test compares its count
        // with the stored messages.
        BadgeManager badge = (BadgeManager) ElnApplication.getInstance().getAppRuntime().getManager(8);
        // The expected badge is the number of unread messages stored for user_id "10140".
        int before = 0;
        for (JsonElement m : JsonParser.parseString(TestBackend.start().stored("messages")).getAsJsonArray())
            if ("10140".equals(m.getAsJsonObject().get("user_id").getAsString()) && !m.getAsJsonObject().get("is_read").getAsBoolean()) before++;
        // The count is copied into a final local so the lambda below can read it.
        int unread = before;
        assertTrue("the badge fetched on going to the background has landed", TestBackend.waitUntil(() -> badge.getBadgeCount() == unread, 10000));
        TestBackend.awaitRequests(); // a later fetch of the count landing after the push would set it back

        // The message id 1406 is also the id the notification is looked up by.
        app.sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "announcement", "1401", 1406));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(TestBackend.waitUntil(() -> shadowOf(nm).getNotification(1406) != null, 10000));
        Notification n = shadowOf(nm).getNotification(1406);
        assertEquals("Push for announcement", shadowOf(n).getContentText().toString());
        // The push alone raises the badge by exactly one over the settled count.
        assertEquals(before + 1, badge.getBadgeCount());

        // Sending the content intent stands for the user's tap.
        n.contentIntent.send();
        TestBackend.settle(50);
        // The tap first starts GuideAdActivity. The announcement only opens once Home is built
        // again on the next line.
        assertNotNull("the tap starts the app", next(GuideAdActivity.class));
        Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup();
        assertEquals("1401", next(NoticeDetailWebActivity.class).getStringExtra("billNo"));
        // Polls the backend's store for item 1406. A missing item yields false, so the wait
        // continues rather than failing early.
        assertTrue(TestBackend.waitUntil(() -> {
            for (JsonElement m : JsonParser.parseString(TestBackend.start().stored("messages")).getAsJsonArray())
                if (m.getAsJsonObject().get("item_id").getAsInt() == 1406) return m.getAsJsonObject().get("is_read").getAsBoolean();
            return false;
        }, 10000));
        // A new inbox loads the messages from the server, so its read flag shows what the backend
        // kept.
        MessageNoticeActivity inbox = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
        assertTrue("the message is read on the next load", TestBackend.waitUntil(() -> {
            HomeMessageEn m = MessageNoticeActivityTest.find(inbox, 1406);
            return m != null && m.is_read;
        }, 10000));
    }

    @Test
    public void eachPushTypeOpensItsTarget() {
        HomeActivity home = HomeCommunityFragmentTest.home("zhouqi", "140140", "tab_home");
        // The runtime's manager at index 6 is cast to JPushMessageProtocol, which holds an opened
        // notice until Home handles it.
        JPushMessageProtocol protocol = (JPushMessageProtocol) ElnApplication.getInstance().getAppRuntime().getManager(6);
        // Each row holds a push type, the id it carries and the screen it must open; rows with id
        // "0" have no id to check.
        Object[][] pushes = {{"plan", "301", TaskDetailActivity.class}, {"training_class", "501", TrainingCourseDetailActivity.class},
                {"arrange_change", "0", StudyPlanActivity.class}, {"option_course", "0", RecommendCourseListActivity.class},
                {"option_training_class", "502", TrainingCourseDetailActivity.class}, {"announcement", "1401", NoticeDetailWebActivity.class},
                {"announcement_change", "0", MessageNoticeActivity.class}, {"survey", "1408", Survey2WebActivity.class},
                {"live", "1409", LiveDetailActivity.class}};
        for (int i = 0; i < pushes.length; i++) {
            // Message ids run 1401 to 1409, one per row, so no two pushes share an id.
            RuntimeEnvironment.getApplication().sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, (String) pushes[i][0],
                    (String) pushes[i][1], 1401 + i));
            TestBackend.settle(20);
            // The notice opened by the broadcast is only acted on here, with Home as the context
            // that starts the target.
            protocol.handlePendingNotice(home);
            Intent opened = next((Class<?>) pushes[i][2]);
            assertNotNull(pushes[i][0] + " opens its screen", opened);
            // Only the announcement row, index 5, carries its id under "billNo"; the rest use
            // "id". Missing extras give null, which turns into the string "null" and fails the
            // comparison.
            Object id = opened.getExtras() == null ? null : opened.getExtras().get(i == 5 ? "billNo" : "id");
            if (!"0".equals(pushes[i][1])) assertEquals(pushes[i][1], String.valueOf(id));
        }
    }
}
