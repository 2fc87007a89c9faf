/*
 * Drives the login screen in its phone-and-password and phone-and-SMS-code modes, the
 * forgot-password flow, and a start-up without a network that drops into offline mode. Each test
 * starts logged out: @Before clears the saved ticket and the online flag in SharedPrefs. The
 * static server handle reads the last SMS code the backend sent, so tests can type real codes.
 * next(...) is also used by other test classes to take the intent of a newly started screen off
 * the application's queue.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.luye.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's other modes: phone + password (A4), phone + SMS code (A3), and its forgot-password link (A5). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static BackendServer server;
    private Application app;

    @BeforeClass
    public static void backend() {
        server = TestBackend.start();
    }

    @Before
    public void loggedOut() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the ticket and setting key_isOnline to false keeps an earlier test's session
        // from skipping the login screen.
        SharedPrefs.getInstance().putDefaultString("ticket", "").putDefaultBoolean("key_isOnline", false).commit();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The next started activity of that class (others before it are dropped). */
    static Intent next(Class<?> cls) {
        return next(cls.getName());
    }

    static Intent next(String cls) {
        // A one-element array lets the lambda store the match, since a local captured by a lambda
        // must be effectively final.
        Intent[] found = new Intent[1];
        TestBackend.waitUntil(() -> {
            // Each poll takes one intent off the application's queue. Intents of other classes are
            // thrown away, so a later next call will not see them.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls)) found[0] = i;
            return found[0] != null;
        }, 10000);
        // If nothing matched within 10 seconds, found[0] is still null and the test fails with the
        // class name.
        assertNotNull(cls + " not started", found[0]);
        return found[0];
    }

    @Test
    public void phoneAndPasswordThenPhoneAndSmsCodeLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the form to phone mode. The short settle lets the mode change finish before the
        // fields are filled in.
        login.findViewById(R.id.phonenum_content_label).performClick();
        TestBackend.settle(50);
        type(login, R.id.tenant_edittext, "acmecorp");
        type(login, R.id.phone_num_edittext, "13800000701");
        type(login, R.id.password_edittext, "222222");
        login.findViewById(R.id.submit_btn).performClick();
        next(HomeActivity.class);

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.phonenum_content_label).performClick();
        TestBackend.settle(50);
        // Switches phone mode from password to dynamic code, which brings up the send-code button
        // and code field.
        login.findViewById(R.id.dynamic_code_text).performClick();
        TestBackend.settle(50);
        type(login, R.id.tenant_edittext, "acmecorp");
        type(login, R.id.phone_num_edittext, "13800000701");
        login.findViewById(R.id.send_dynamic_code_btn).performClick();
        assertTrue(TestBackend.waitUntil(() -> app.getString(R.string.dynamic_send).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Types a code that cannot be the one just sent: "111111" if the SMS was "000000",
        // otherwise "000000". This makes the failure that is checked next certain.
        type(login, R.id.dynamic_code_edittext, "000000".equals(server.lastSms("13800000701")) ? "111111" : "000000");
        login.findViewById(R.id.submit_btn).performClick();
        assertTrue(TestBackend.waitUntil(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The real code is taken from the backend's record of the last SMS to this number.
        type(login, R.id.dynamic_code_edittext, server.lastSms("13800000701"));
        login.findViewById(R.id.submit_btn).performClick();
        next(HomeActivity.class);
        // The phone number is linked to account code ac.qianyi, which the app saves in UserInfo
        // after login.
        assertEquals("ac.qianyi", com.jalvidor.base.common.entity.UserInfo.getInstance(app).account_code);
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsInAndTheOldIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_pwd_text).performClick();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, next(ForgetPwdActivity.class)).setup().get();
        type(forget, R.id.tenant_edittext, "acmecorp");
        type(forget, R.id.phone_num_edittext, "13800000702");
        forget.findViewById(R.id.send_verificationcode_btn).performClick();
        assertTrue(TestBackend.waitUntil(() -> app.getString(R.string.dynamic_send_wait_receive).equals(ShadowToast.getTextOfLatestToast()), 10000));
        type(forget, R.id.verificationcode_edittext, server.lastSms("13800000702"));
        forget.findViewById(R.id.find_pwd_btn).performClick();
        // Finding the new-password field shows that the code was accepted and that the screen
        // moved to its second step.
        assertTrue(TestBackend.waitUntil(() -> forget.findViewById(R.id.et_new_pwd) != null, 10000));
        type(forget, R.id.et_new_pwd, "777777");
        type(forget, R.id.et_new_pwd_repeat, "777778");
        forget.findViewById(R.id.btn_confirm_change).performClick();
        // Mismatched entries are refused on the device with a toast, before any request is made.
        assertEquals(app.getString(R.string.password_twice_not_same), ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_new_pwd_repeat, "777777");
        forget.findViewById(R.id.btn_confirm_change).performClick();
        // A successful change sends the user back to login and finishes the forgot-password
        // screen; the returned intent is used to build that login screen.
        Intent back = next(LoginActivity.class);
        assertEquals(app.getString(R.string.password_modify_succsee), ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());

        login = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        type(login, R.id.tenant_edittext, "acmecorp");
        type(login, R.id.account_edittext, "ac.sunqi");
        // The account's old password is now refused by the backend. This depends on the change
        // made earlier in this test.
        type(login, R.id.password_edittext, "333333");
        login.findViewById(R.id.submit_btn).performClick();
        assertTrue(TestBackend.waitUntil(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()), 10000));
        type(login, R.id.password_edittext, "777777");
        login.findViewById(R.id.submit_btn).performClick();
        next(HomeActivity.class);
    }

    @Test
    public void savedLoginWithoutConnectionGoesOfflineUntilAConnectionReturns() {
        HomeActivity home = com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest.home("ac.zhengshi", "666666", "tab_home");
        // Waits until study_arrange has been cached, which shows that the logged-in home screen
        // has finished its first loads.
        assertTrue(TestBackend.waitUntil(() -> SharedPrefs.getInstance().getString("study_arrange", null) != null, 10000));
        home.finish();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that the connection can be restored later in the
        // test.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The launcher intent starts the splash screen as a cold start would, with the saved login
        // from the earlier sign-in.
        Activity splash = Robolectric.buildActivity(GuideAdActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        assertTrue(TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        // Without a network a dialog appears, and its negative button is pressed to carry on.
        ShadowDialog.getLatestDialog().findViewById(R.id.versiondialog_negative).performClick();
        // Skips the splash countdown so that home starts at once.
        splash.findViewById(R.id.text_count_left).performClick();
        next(HomeActivity.class);
        assertTrue(ElnRuntime.isOfflineMode());
        assertTrue(splash.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Restoring the network does not notify the app by itself; the connectivity broadcast is
        // what lets the app leave offline mode.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(TestBackend.waitUntil(() -> !ElnRuntime.isOfflineMode(), 5000));
    }
}
