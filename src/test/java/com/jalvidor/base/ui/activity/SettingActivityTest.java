/*
 * Covers logging out and changing the password from settings, checking both the app's stored
 * session and the backend's view of the ticket. settings logs in on Home's my tab and builds
 * SettingActivity from the intent the setting row starts. status sends a ticket straight to
 * account/getLoginInfo and returns the HTTP code: the tests expect 200 while the session lives and
 * 403 after it ends. loggedOut gathers the post-logout checks, and both tests finish with it.
 */
package com.jalvidor.base.ui.activity;

import android.app.Application;
import android.app.Dialog;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.util.SharedPrefs;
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

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, reached from Home's my tab: log out (A7) and change the password (A9). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The application context supplies the string resources that the toasts are compared with.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static SettingActivity settings(String user, String password) {
        HomeActivity home = HomeCommunityFragmentTest.home(user, password, "tab_my");
        home.findViewById(R.id.txt_setting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static int status(String ticket) throws Exception {
        // The path is appended straight to the backend.url property, so that value has to end with
        // a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("backend.url") + "account/getLoginInfo").openConnection();
        c.setRequestProperty("ticket", ticket);
        // getResponseCode returns a 403 as a number instead of throwing, which lets loggedOut
        // compare it.
        return c.getResponseCode();
    }

    /** Waits for the login screen the logout opens, then checks the session is gone on both sides. */
    private void loggedOut(String ticket) throws Exception {
        // The logout is expected to start the login screen, which LoginActivityTest.next checks
        // for.
        LoginActivityTest.next(LoginActivity.class);
        // The default is true, so a missing key fails this check; only a stored false passes.
        assertFalse(SharedPrefs.getInstance().getDefaultBoolean("key_isOnline", true));
        assertEquals("", SharedPrefs.getInstance().getDefaultString("ticket"));
        assertEquals(403, status(ticket));
    }

    @Test
    public void logoutUploadsUsageThenEndsTheSession() throws Exception {
        SettingActivity settings = settings("ac.wujiu", "555555");
        String ticket = SharedPrefs.getInstance().getDefaultString("ticket");
        // Checking 200 first shows that the later 403 comes from the logout and not from a ticket
        // that was never valid.
        assertEquals(200, status(ticket));
        settings.findViewById(R.id.tv_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_positive).performClick();
        loggedOut(ticket);
    }

    @Test
    public void changePasswordChecksItsFieldsThenLogsOutAndTheNewOneWorks() throws Exception {
        SettingActivity settings = settings("ac.zhouba", "444444");
        String ticket = SharedPrefs.getInstance().getDefaultString("ticket");
        settings.findViewById(R.id.rl_change_password).performClick();
        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // Clicking with every field empty is expected to complain about the old password first.
        screen.findViewById(R.id.password_layout_btn).performClick();
        assertEquals(app.getString(R.string.please_input_old_password), ShadowToast.getTextOfLatestToast());
        LoginActivityTest.type(screen, R.id.password_layout_old_ET, "000000");
        LoginActivityTest.type(screen, R.id.password_layout_newPW_ET, "888888");
        // The confirmation differs from the new password in its last digit, so the mismatch toast
        // appears.
        LoginActivityTest.type(screen, R.id.password_layout_confirmPW_ET, "888889");
        screen.findViewById(R.id.password_layout_btn).performClick();
        assertEquals(app.getString(R.string.password_twice_not_same), ShadowToast.getTextOfLatestToast());
        LoginActivityTest.type(screen, R.id.password_layout_confirmPW_ET, "888888");
        screen.findViewById(R.id.password_layout_btn).performClick();
        // The wrong old password gets the backend's error message, and the 200 below shows that
        // the failed attempt left the session alive.
        assertTrue(TestBackend.waitUntil(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(200, status(ticket));
        LoginActivityTest.type(screen, R.id.password_layout_old_ET, "444444");
        // With the right old password, the change succeeds and the app logs out.
        screen.findViewById(R.id.password_layout_btn).performClick();
        loggedOut(ticket);
        // Logging in again with the new password proves the change took effect on the backend.
        HomeCommunityFragmentTest.home("ac.zhouba", "888888", "tab_my");
    }
}
