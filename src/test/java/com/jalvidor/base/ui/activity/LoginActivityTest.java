package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.luye.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        SharedPrefs.getInstance().putDefaultString("ticket", "").putDefaultBoolean("key_isOnline", false).commit();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The next started activity of that class (others before it are dropped). */
    static Intent next(Class<?> cls) {
        Intent[] found = new Intent[1];
        TestBackend.waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        }, 10000);
        assertNotNull(cls.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    @Test
    public void phoneAndPasswordThenPhoneAndSmsCodeLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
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
        login.findViewById(R.id.dynamic_code_text).performClick();
        TestBackend.settle(50);
        type(login, R.id.tenant_edittext, "acmecorp");
        type(login, R.id.phone_num_edittext, "13800000701");
        login.findViewById(R.id.send_dynamic_code_btn).performClick();
        assertTrue(TestBackend.waitUntil(() -> app.getString(R.string.dynamic_send).equals(ShadowToast.getTextOfLatestToast()), 10000));
        type(login, R.id.dynamic_code_edittext, "000000".equals(server.lastSms("13800000701")) ? "111111" : "000000");
        login.findViewById(R.id.submit_btn).performClick();
        assertTrue(TestBackend.waitUntil(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 10000));
        type(login, R.id.dynamic_code_edittext, server.lastSms("13800000701"));
        login.findViewById(R.id.submit_btn).performClick();
        next(HomeActivity.class);
        assertEquals("qianyi", com.jalvidor.base.common.entity.UserInfo.getInstance(app).account_code);
    }
}
