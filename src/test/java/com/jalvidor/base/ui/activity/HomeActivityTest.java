/*
 * Checks Home's tab switching, the entries of the my tab, relaunching Home onto a named tab, a
 * push notice kept until Home starts, and binding of the push alias. Each test logs in through
 * LoginActivity against the test backend and builds Home from the intent that login started.
 * Started intents are read from one queue that the application shares. The next method drains
 * intents of other classes, and a test that checks the exact next intent first empties the queue.
 * The main looper is idled after clicks so fragment transactions and posted work finish before
 * assertions.
 */
package com.jalvidor.base.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.receiver.JPushMessageReceiver;
import com.jalvidor.base.ui.fragment.HomeCommunityFragment;
import com.jalvidor.base.ui.fragment.HomeDiscoverFragment;
import com.jalvidor.base.ui.fragment.HomeFragment;
import com.jalvidor.base.ui.fragment.HomeMyFragment;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void backend() {
        // The backend must be running before logIn submits credentials.
        TestBackend.start();
    }

    /** Logs in as zhangsan on the login screen and returns the intent it opens Home with. */
    private static Intent logIn() {
        // The login screen is filled with tenant, account and password, and submitting it
        // completes asynchronously.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tenant_edittext)).setText("acmecorp");
        ((EditText) login.findViewById(R.id.account_edittext)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.password_edittext)).setText("123456");
        login.findViewById(R.id.submit_btn).performClick();
        // A one-element array lets the lambda hand the found intent out, since a lambda may
        // capture only effectively final locals.
        Intent[] home = new Intent[1];
        // The result of waitUntil is not asserted here; the assertNotNull below reports a failed
        // login with its own message.
        TestBackend.waitUntil(() -> (home[0] = next(HomeActivity.class)) != null, 10000);
        assertNotNull("login opens Home", home[0]);
        return home[0];
    }

    private static HomeActivity openHome(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Idling runs the work posted during setup, such as fragment commits, before callers
        // inspect the views.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The next started activity of that class; those of other classes before it are dropped. */
    private static Intent next(Class<?> cls) {
        // Intents are read from the application's shadow, which records starts made by any
        // activity or receiver.
        Application app = RuntimeEnvironment.getApplication();
        // Each call removes one intent, so intents of other classes before the match are lost. The
        // loop ends with null when the queue is empty.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /**
     * Returns the first visible fragment and skips null entries in the manager's list; returns
     * null when none is visible.
     */
    private static Fragment shown(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchToTheirFragments() {
        HomeActivity home = openHome(logIn());
        assertTrue(shown(home) instanceof HomeFragment);
        // Buttons and expected fragments are paired by index. The last tap returns to the home
        // page, so the loop also checks switching back.
        int[] buttons = {R.id.btn_community, R.id.btn_discover, R.id.btn_my, R.id.btn_homepage};
        Class<?>[] fragments = {HomeCommunityFragment.class, HomeDiscoverFragment.class, HomeMyFragment.class, HomeFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // The fragment transaction is committed on the main looper, so idling must come before
            // shown reads the result.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shown(home).getClass());
        }
    }

    @Test
    public void myTabShowsTheUserAndOpensEachScreen() {
        HomeActivity home = openHome(logIn());
        home.findViewById(R.id.btn_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UserInfo user = UserInfo.getInstance(home);
        // A non-empty name keeps the next check from passing when both the user name and the label
        // are empty.
        assertTrue(user.getPersonName().length() > 0);
        assertEquals(user.getPersonName(), ((TextView) home.findViewById(R.id.txt_user_name)).getText().toString());
        assertEquals(user.getDeptName(), ((TextView) home.findViewById(R.id.txt_user_dept)).getText().toString());
        // Void never matches a started component, so this drains every pending intent. The exact
        // reads below then see only the intents these clicks start.
        next(Void.class);
        home.findViewById(R.id.layout_user).performClick();
        assertEquals(user.user_id, next(PersonInfoActivity.class).getStringExtra("USER_ID"));
        // The debug entry must stay hidden, and it is not among the entries clicked below.
        assertEquals(View.GONE, home.findViewById(R.id.debug_tool).getVisibility());
        // Entries and screens are paired by index. The avatar, level and gold entries all open the
        // personal info screen, which is why it appears three times.
        int[] entries = {R.id.civ_user, R.id.tv_level_name, R.id.tv_gold, R.id.my_task, R.id.my_exam, R.id.my_favorites,
                R.id.learnt_course, R.id.live_history, R.id.learning_track, R.id.my_download, R.id.txt_new_staff, R.id.txt_elective,
                R.id.checkin_records, R.id.txt_qa, R.id.txt_weibo, R.id.suggestion_box, R.id.txt_setting};
        Class<?>[] screens = {PersonInfoActivity.class, PersonInfoActivity.class, PersonInfoActivity.class, MyTaskActivity.class,
                MyExaminationActivity.class, MyCollectionActivity.class, LearnFinishActivity.class, LiveHistoryActivity.class,
                StudyTraceActivity.class, MyDownloadActivity.class, NewStaffTrainActivity.class,
                RecommendCourseElectiveActivity.class, SignInActivity.class, QaActivity.class, WeiboListActivity.class,
                FeedbackActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // The queue is read directly rather than through next, so a click that starts another
            // class, or nothing, fails at this entry.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void launchSelectsTheCommunityTab() {
        HomeActivity home = openHome(logIn());
        // launch starts Home again with the tab name in the intent. The test hands that intent to
        // the existing instance itself through onNewIntent, as a single-top launch would.
        HomeActivity.launch(home, "tab_community");
        Intent intent = next(HomeActivity.class);
        // Masking the flags checks that both are set and ignores any other flags launch adds.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        home.onNewIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 is the tab that the community name selects.
        assertEquals(1, home.getCurrentTab());
        assertTrue(shown(home) instanceof HomeCommunityFragment);
    }

    @Test
    public void pendingPushNoticeOpensWhenHomeStarts() {
        // The Home intent is taken before the push arrives, but Home is built only after it, so
        // the notice has to be kept and opened when Home starts.
        Intent homeIntent = logIn();
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // The extra is a JSON string with type plan and id p1; the test expects a task detail
        // screen for that id.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"plan\",\"id\":\"p1\",\"message_id\":1}");
        new JPushMessageReceiver().onReceive(app, push);
        // Tapping the notice starts the app at GuideAdActivity, and next drops anything queued
        // before it.
        assertNotNull("the tap starts the app", next(GuideAdActivity.class));
        openHome(homeIntent);
        Intent opened = next(TaskDetailActivity.class);
        assertNotNull("Home opens the kept notice", opened);
        assertEquals("p1", opened.getStringExtra("id"));
    }

    @Test
    public void aliasIsBound() {
        openHome(logIn());
        // Advancing the main looper by a second lets work posted with a delay of up to that long
        // run before the alias is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Context app = RuntimeEnvironment.getApplication();
        String alias = SharedPrefs.getInstance().getDefaultString("alias");
        assertTrue(alias.length() > 0);
        // The alias kept in the app's own preferences must equal the one in the push preference
        // store, and the bind flag must be set.
        assertEquals(alias, app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getString("alias", null));
        assertTrue(SharedPrefs.getInstance().getDefaultBoolean("is_alias_bind", false));
    }
}
