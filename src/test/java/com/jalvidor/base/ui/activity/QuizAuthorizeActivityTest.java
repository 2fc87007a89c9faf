/*
 * Robolectric tests cover the authorisation screen that an external quiz app opens. Each request
 * installs the quiz app and builds the screen with packageName and startActivity extras naming the
 * asking app. For a listed app, pressing authorise starts its main activity with the saved ticket
 * and the tenant, then finishes; another package gets a dialog and no started activity. Without a
 * saved ticket the screen first sends the user to login, and the login hands control back through
 * a new intent.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.base.ui.fragment.HomeDiscoverFragmentTest;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An external quiz app asks for authorisation (A21): it gets the ticket and tenant, after a login when there is none. */
@RunWith(RobolectricTestRunner.class)
public class QuizAuthorizeActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static ActivityController<QuizAuthorizeActivity> ask() {
        // The default asker is the installed quiz app, which the authorise step lets through.
        return ask("com.example.quizarena");
    }

    /** The quiz app is installed; the request names the asking app. */
    private static ActivityController<QuizAuthorizeActivity> ask(String packageName) {
        // The quiz app is installed before each request so that it can be resolved when authorise
        // starts it.
        HomeDiscoverFragmentTest.installQuizApp();
        // startActivity is formed as the package name plus ".MainActivity", so it always names a
        // class in the asking package.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), QuizAuthorizeActivity.class.getName())
                .putExtra("packageName", packageName).putExtra("startActivity", packageName + ".MainActivity");
        return Robolectric.buildActivity(QuizAuthorizeActivity.class, intent).setup();
    }

    private static void authorizeOpensTheQuiz(QuizAuthorizeActivity screen) {
        screen.findViewById(R.id.btn_authorize).performClick();
        // next returns the intent started for that class name, and the checks read the package,
        // ticket and tenant from it.
        Intent quiz = LoginActivityTest.next("com.example.quizarena.MainActivity");
        assertEquals("com.example.quizarena", quiz.getComponent().getPackageName());
        assertTrue(quiz.getStringExtra("ticket").length() > 0);
        // The ticket handed over must be the one saved in SharedPrefs at login, not just any
        // non-empty value.
        assertEquals(SharedPrefs.getInstance().getDefaultString("ticket"), quiz.getStringExtra("ticket"));
        assertEquals("acmecorp", quiz.getStringExtra("tenant"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loggedInUserAuthorizesTheQuizApp() {
        // home logs in and opens the My tab, leaving a ticket saved before the request arrives.
        HomeCommunityFragmentTest.home("ac.qianyi", "222222", "tab_my");
        authorizeOpensTheQuiz(ask().get());
    }

    @Test
    public void anAppThatOpensNoListedAppGetsNoTicket() {
        HomeCommunityFragmentTest.home("ac.qianyi", "222222", "tab_my");
        // This package is not the installed quiz app, so authorisation must refuse it.
        QuizAuthorizeActivity screen = ask("com.example.other").get();
        screen.findViewById(R.id.btn_authorize).performClick();
        // The refusal shows the closed-quiz message and lets the button be pressed again.
        assertTrue(TestBackend.waitUntil(() -> screen.findViewById(R.id.btn_authorize).isEnabled(), 10000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutLoginTheLoginScreenComesFirst() {
        // An empty ticket and a false key_isOnline mean nobody is logged in, so building the
        // screen starts the login first.
        SharedPrefs.getInstance().putDefaultString("ticket", "").putDefaultBoolean("key_isOnline", false).commit();
        ActivityController<QuizAuthorizeActivity> screen = ask();
        Intent loginIntent = LoginActivityTest.next(LoginActivity.class);
        // FROM_AUTHORIZE marks that this login was opened by the authorisation screen.
        assertTrue(loginIntent.getBooleanExtra("FROM_AUTHORIZE", false));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        LoginActivityTest.type(login, R.id.tenant_edittext, "acmecorp");
        LoginActivityTest.type(login, R.id.account_edittext, "ac.qianyi");
        LoginActivityTest.type(login, R.id.password_edittext, "222222");
        login.findViewById(R.id.submit_btn).performClick();
        // The single-instance screen gets the login's intent and keeps the app that asked.
        screen.newIntent(LoginActivityTest.next(QuizAuthorizeActivity.class));
        authorizeOpensTheQuiz(screen.get());
    }
}
