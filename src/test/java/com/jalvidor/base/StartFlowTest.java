/*
 * Drives the app's start, login, conflicting-login and forced-logout flows end to end under
 * Robolectric, against the backend that TestBackend.start() runs in-process and publishes as the
 * backend.url property. Each test begins logged out. Screens are built from started intents by
 * open(). Network answers are awaited with TestBackend.waitUntil, which idles the main looper
 * until a condition holds. login(), status() and connect() talk HTTP to the backend directly, as
 * another device would, to set up or check sessions outside the app.
 */
package com.jalvidor.base;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.ui.activity.GuideAdActivity;
import com.jalvidor.base.ui.activity.HomeActivity;
import com.jalvidor.base.ui.activity.LoginActivity;
import com.jalvidor.base.ui.fragment.HomeCommunityFragment;
import com.jalvidor.base.ui.fragment.HomeDiscoverFragment;
import com.jalvidor.base.ui.fragment.HomeFragment;
import com.jalvidor.base.ui.fragment.HomeMyFragment;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.luye.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (A1), login (A2), forced logout on 403 (A8) and Home's tabs, through the app as it starts. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Set again before each test, since Robolectric gives every test its own Application.
     */
    private Application app;

    @BeforeClass
    public static void backend() {
        // Started once for the class. start() reuses a server already running, so other test
        // classes share it.
        TestBackend.start();
    }

    @Before
    public void loggedOut() {
        app = RuntimeEnvironment.getApplication();
        // An empty ticket with the online flag off is the logged-out state each test starts from.
        SharedPrefs.getInstance().putDefaultString("ticket", "").putDefaultBoolean("key_isOnline", false).commit();
    }

    /** The app's worker loopers outlive this test's Application: let them finish while it is alive. */
    @After
    public void drain() {
        // Runs the main looper for 200 ms, so answers to requests still in flight are handled now.
        TestBackend.settle(200);
        // Then empties the protocol handler's looper, and the looper of every handler thread named
        // AppUsage found among the live threads.
        shadowOf(ThreadPool.getProtocolHandler().getLooper()).idle();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && "AppUsage".equals(t.getName())) shadowOf(((HandlerThread) t).getLooper()).idle();
        }
    }

    @Test
    public void splashOffersUpdateThenShowsAdThenLogin() throws Exception {
        // Online without a ticket counts as logged out.
        SharedPrefs.getInstance().putDefaultBoolean("key_isOnline", true).commit();
        // Returns once the version check's dialog exists.
        Activity splash = launch();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update != null && update.isShowing());
        // The first dialog is the update offer, identified by its title text.
        assertEquals(app.getString(R.string.check_new_if_update), text(update.findViewById(R.id.versiondialog_title)));
        // The ad waits for the update offer to be settled.
        splash.findViewById(R.id.text_count_left).performClick();
        assertEquals(app.getString(R.string.is_requesting_update_msg), ShadowToast.getTextOfLatestToast());
        // Nothing was started while the offer is open.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Declining the offer closes it, which unblocks the countdown.
        update.findViewById(R.id.versiondialog_negative).performClick();
        assertFalse(update.isShowing());
        splash.findViewById(R.id.text_count_left).performClick();
        // With no ticket saved, the countdown leads to login, and the splash finishes.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithSavedTicketGoesHome() throws Exception {
        // A real ticket and tenant, issued for this device's own code, so the splash finds a valid
        // saved session.
        JsonObject login = login("zhangsan", "123456", deviceCode(), false);
        SharedPrefs.getInstance().putDefaultString("ticket", login.get("ticket").getAsString())
                .putDefaultString("tenantId", login.get("tenantId").getAsString()).putDefaultBoolean("key_isOnline", true).commit();
        Activity splash = launch();
        // The update offer is declined first, because the countdown does nothing while it shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.versiondialog_negative).performClick();
        splash.findViewById(R.id.text_count_left).performClick();
        Intent home = next(10000);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home starts with CLEAR_TASK, so the splash and anything beneath it are removed from the
        // task.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void loginReachesHomeWhoseTabsSwitch() throws Exception {
        // submit() waits for Home's intent; open() builds Home from it.
        HomeActivity home = (HomeActivity) open(submit(loginScreen(), "zhangsan", "123456"));
        assertTrue(SharedPrefs.getInstance().getDefaultBoolean("key_isOnline", false));
        // The tenant code typed on the login form is saved after success.
        assertEquals("acmecorp", SharedPrefs.getInstance().getDefaultString("tenantCode"));
        assertTabShown(home, HomeFragment.class);
        // Button i must show tab i. The last pair returns to the first tab, so switching back is
        // checked too.
        int[] buttons = {R.id.btn_community, R.id.btn_discover, R.id.btn_my, R.id.btn_homepage};
        Class<?>[] tabs = {HomeCommunityFragment.class, HomeDiscoverFragment.class, HomeMyFragment.class, HomeFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Lets the fragment switch posted by the click run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTabShown(home, tabs[i]);
        }
    }

    @Test
    public void wrongPasswordStaysOnLoginWithServerMessage() throws Exception {
        LoginActivity screen = loginScreen();
        fill(screen, "zhangsan", "");
        // An empty password is refused locally with a toast.
        assertEquals(app.getString(R.string.content_not_empty), ShadowToast.getTextOfLatestToast());
        fill(screen, "zhangsan", "wrong");
        // The second try reaches the server, whose message appears as a toast within 10 s.
        assertTrue(TestBackend.waitUntil(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Waits a little longer, so a late navigation would show up below.
        TestBackend.settle(300);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        // The progress view is hidden again after the failure.
        assertEquals(View.GONE, screen.findViewById(R.id.login_status).getVisibility());
        assertFalse(SharedPrefs.getInstance().getDefaultBoolean("key_isOnline", false));
    }

    @Test
    public void loginElsewhereAsksThenOverridesAndReachesHome() throws Exception {
        // Another device takes a session for this user first, so the app's own login meets a
        // session elsewhere.
        String other = login("lisi", "654321", "other-device", true).get("ticket").getAsString();
        LoginActivity screen = loginScreen();
        fill(screen, "lisi", "654321");
        assertTrue(TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog conflict = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.login_conflict_message), text(conflict.findViewById(R.id.dialog_content)));
        // The conflict is asked about in a dialog, with no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The other device's ticket still works before the user confirms.
        assertEquals(200, status("account/getLoginInfo", other));
        // Confirming logs the app in over the other session.
        conflict.findViewById(R.id.dialog_positive).performClick();
        assertEquals(HomeActivity.class.getName(), next(10000).getComponent().getClassName());
        // The override ended the other device's session.
        assertEquals(403, status("account/getLoginInfo", other));
    }

    @Test
    public void staleTicketAnswered403ReturnsToLogin() throws Exception {
        open(submit(loginScreen(), "wangwu", "111111"));
        String ticket = SharedPrefs.getInstance().getDefaultString("ticket");
        // Ends the app's session on the backend directly, so the ticket the app saved is now
        // stale.
        assertEquals(200, status("certification/center/logout", ticket));
        ((HomeManager) ((ElnRuntime) BaseApplication.getInstance().getAppRuntime()).getManager(1)).fetchLoginInfo();
        Intent login = next(10000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The forced logout clears the task and resets the online flag and the ticket.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(SharedPrefs.getInstance().getDefaultBoolean("key_isOnline", true));
        assertEquals("", SharedPrefs.getInstance().getDefaultString("ticket"));
        // The old session's requests still in flight answer 403 too: let them all land first.
        do TestBackend.settle(500); while (shadowOf(app).getNextStartedActivity() != null);
        // Logging in again from the reopened screen reaches Home.
        open(submit((LoginActivity) open(login), "wangwu", "111111"));
    }

    /** Starts the launcher as the system does and lets the version check answer. */
    private Activity launch() throws Exception {
        // The package manager resolves the launcher activity, as the system does at start.
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(splash instanceof GuideAdActivity);
        // The version check's answer shows a dialog; it may take up to 10 s.
        assertTrue(TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        return splash;
    }

    /** The login screen as the splash opens it. */
    private LoginActivity loginScreen() throws Exception {
        return (LoginActivity) open(new Intent(app, LoginActivity.class));
    }

    private static void fill(Activity screen, String user, String password) {
        ((EditText) screen.findViewById(R.id.tenant_edittext)).setText("acmecorp");
        ((EditText) screen.findViewById(R.id.account_edittext)).setText(user);
        ((EditText) screen.findViewById(R.id.password_edittext)).setText(password);
        // The click sends the login; callers wait for its outcome.
        screen.findViewById(R.id.submit_btn).performClick();
    }

    private Intent submit(Activity screen, String user, String password) {
        fill(screen, user, password);
        // Waits up to 10 s for the activity the login starts.
        Intent home = next(10000);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The login screen finishes after a successful login.
        assertTrue(screen.isFinishing());
        return home;
    }

    private Intent next(long millis) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so the array keeps the one found inside the
        // lambda.
        TestBackend.waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, millis);
        assertNotNull(started[0]);
        return started[0];
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The activity class named by the intent's component.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume until it is visible.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs main-looper work due within the next 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static void assertTabShown(FragmentActivity home, Class<?> tab) {
        int shown = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only added, unhidden fragments in the content container count. Exactly one must be
            // shown, and it must be the expected class.
            if (f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.home_page_layout_content) {
                assertEquals(tab, f.getClass());
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String deviceCode() {
        return com.jalvidor.lib.util.EnvironmentUtils.getDeviceId();
    }

    /** Logs a user in straight at the stand-in, as another device would. */
    private static JsonObject login(String user, String password, String device, boolean force) throws Exception {
        HttpURLConnection c = connect("certification/center/login", null);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        String body = "{\"type\":\"0\",\"user_name\":\"" + user + "\",\"password\":\"" + password + "\",\"tenant_code\":\"acmecorp\","
                + "\"skip_duplicate_entries\":\"" + force + "\",\"device_code\":\"" + device + "\"}";
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status but 200 fails the test here.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static int status(String path, String ticket) throws Exception {
        // Only the status code is read; the body is ignored.
        return connect(path, ticket).getResponseCode();
    }

    private static HttpURLConnection connect(String path, String ticket) throws Exception {
        // Needs TestBackend.start() to have set backend.url first. Otherwise the URL begins with
        // "null" and is rejected.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("backend.url") + path).openConnection();
        // The ticket header is sent only when a ticket is given; the tenant header is always sent.
        if (ticket != null) c.setRequestProperty("ticket", ticket);
        c.setRequestProperty("tenant_code", "acmecorp");
        return c;
    }
}
