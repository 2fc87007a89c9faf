/*
 * Walks the profile's phone and e-mail binding screens against the test backend. open taps a
 * profile row and builds the activity from the intent the profile started for a result. shown
 * polls until a view exists and is visible, and click waits on it before clicking, so steps that
 * appear only after a server reply are driven in order. The phone test reads the real code from
 * the backend's SMS log, fails once with a wrong code, then passes the identity check for the
 * account already holding the number. Results reach the profile through receiveResult, and each
 * test ends by unbinding, which returns the account to the unbound state the phone test first
 * asserts.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jalvidor.base.TestBackend;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

import static com.jalvidor.base.ui.activity.LoginActivityTest.type;
import static com.jalvidor.base.ui.activity.PersonInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding the phone (A14, with the identity check of a number another account holds) and the e-mail (A15) from the profile. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneNumberActivityTest {

    /**
     * The backend handle is kept so the phone test can read the SMS code it sent.
     */
    private static BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        server = TestBackend.start();
    }

    /** Waits for the step showing that view. */
    static void shown(Activity screen, int id) {
        // The view is looked up on each poll because the step may not be inflated yet. The
        // assertion fails after 10 seconds.
        assertTrue(TestBackend.waitUntil(() -> screen.findViewById(id) != null && screen.findViewById(id).isShown(), 10000));
    }

    static void click(Activity screen, int id) {
        shown(screen, id);
        screen.findViewById(id).performClick();
    }

    private static <T extends Activity> T open(PersonInfoActivity profile, int row, Class<T> cls) {
        profile.findViewById(row).performClick();
        // The bind screen is built apart from the profile, so its result has to be handed back by
        // hand with receiveResult.
        return Robolectric.buildActivity(cls, shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Each call opens a fresh bind screen from the profile row, types the number and code, and
     * submits.
     */
    private static BindPhoneNumberActivity bindWithCode(PersonInfoActivity profile, String code) {
        BindPhoneNumberActivity bind = open(profile, R.id.mobile_text, BindPhoneNumberActivity.class);
        type(bind, R.id.phone_num_edittext, "13800000707");
        type(bind, R.id.verificationcode_edittext, code);
        click(bind, R.id.bind_unbind_btn);
        return bind;
    }

    @Test
    public void phoneHeldByAnotherAccountIsBoundAfterTheIdentityCheckThenUnbound() {
        PersonInfoActivity profile = PersonInfoActivityTest.myProfile("ac.fengyi", "777777");
        // The account starts unbound; the unbinding at the end of this test keeps that true.
        assertEquals(app.getString(R.string.not_bind), text(profile, R.id.tv_mobile));
        BindPhoneNumberActivity bind = open(profile, R.id.mobile_text, BindPhoneNumberActivity.class);
        type(bind, R.id.phone_num_edittext, "13800000707");
        click(bind, R.id.send_verificationcode_btn);
        // The toast shows that the code request was answered before the code is read.
        assertTrue(TestBackend.waitUntil(() -> app.getString(R.string.dynamic_send_wait_receive).equals(ShadowToast.getTextOfLatestToast()), 10000));
        String code = server.lastSms("13800000707");
        // A wrong code fails the binding.
        bind = bindWithCode(profile, code.equals("000000") ? "111111" : "000000");
        // After the failure, the done button closes the screen.
        click(bind, R.id.btn_done);
        assertTrue(bind.isFinishing());
        // The right code for a number another account holds asks for that account's user name.
        bind = bindWithCode(profile, code);
        // The identity step appears only because another account holds the number.
        shown(bind, R.id.account_edittext);
        type(bind, R.id.account_edittext, "Nobody");
        click(bind, R.id.submit_btn);
        // A name that doesn't match the holder is refused with this toast, and the screen stays on
        // the same step.
        assertTrue(TestBackend.waitUntil(() -> "The user name does not match, binding failed".equals(ShadowToast.getTextOfLatestToast()), 10000));
        type(bind, R.id.account_edittext, "Chen Qi");
        click(bind, R.id.submit_btn);
        shown(bind, R.id.bind_info_text_1);
        assertEquals("13800000707", text(bind, R.id.bind_info_text_1));
        // Robolectric matches the request by the intent the profile started, the same one the bind
        // screen was built with.
        shadowOf(profile).receiveResult(bind.getIntent(), Activity.RESULT_OK, null);
        assertEquals("13800000707", text(profile, R.id.tv_mobile));
        // A newly built profile reloads from the server, which proves the binding was stored.
        assertEquals("13800000707", text(PersonInfoActivityTest.loaded(Robolectric.buildActivity(PersonInfoActivity.class, profile.getIntent()).setup().get()), R.id.tv_mobile));

        // Done leads to the bound view with the number and an unbind button.
        click(bind, R.id.btn_done);
        shown(bind, R.id.tv_phone_number_info);
        assertEquals("13800000707", text(bind, R.id.tv_phone_number_info));
        click(bind, R.id.unbind_phone_btn);
        shown(bind, R.id.bind_unbind_btn);
        // A fresh profile load confirms the server dropped the number.
        PersonInfoActivity again = PersonInfoActivityTest.loaded(Robolectric.buildActivity(PersonInfoActivity.class, profile.getIntent()).setup().get());
        assertEquals(app.getString(R.string.not_bind), text(again, R.id.tv_mobile));
    }

    @Test
    public void emailIsBoundConfirmedThenUnbound() {
        PersonInfoActivity profile = PersonInfoActivityTest.myProfile("ac.fengyi", "777777");
        BindEmailActivity bind = open(profile, R.id.email_text, BindEmailActivity.class);
        type(bind, R.id.input_email_edittext, "fengyi.example.com");
        click(bind, R.id.bind_email_btn);
        // An address without "@" is refused at once with a toast, with no wait for a reply.
        assertEquals(app.getString(R.string.input_email_title), ShadowToast.getTextOfLatestToast());
        type(bind, R.id.input_email_edittext, "zhangsan@example.com");
        click(bind, R.id.bind_email_btn);
        // An address held by another account gives two toasts: the generic send failure last, and
        // the server's message before it.
        assertTrue(TestBackend.waitUntil(() -> app.getString(R.string.send_fail).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(ShadowToast.showedToast("This e-mail is bound to another account"));
        type(bind, R.id.input_email_edittext, "fengyi@example.com");
        click(bind, R.id.bind_email_btn);
        shown(bind, R.id.email_text);
        assertEquals("fengyi@example.com", text(bind, R.id.email_text));
        // After the mail is sent, this tap moves on to the bound step, which shows the info text.
        click(bind, R.id.tv_bind_email_fresh);
        shown(bind, R.id.bind_info_text_1);
        shadowOf(profile).receiveResult(bind.getIntent(), Activity.RESULT_OK, null);
        assertEquals("fengyi@example.com", text(profile, R.id.tv_email));

        click(bind, R.id.btn_done);
        click(bind, R.id.unbind_email_btn);
        shown(bind, R.id.bind_email_btn);
        PersonInfoActivity again = PersonInfoActivityTest.loaded(Robolectric.buildActivity(PersonInfoActivity.class, profile.getIntent()).setup().get());
        assertEquals(app.getString(R.string.not_bind), text(again, R.id.tv_email));
    }

    @Test
    public void emailWithPlusSignIsBoundAsTypedThenUnbound() {
        PersonInfoActivity profile = PersonInfoActivityTest.myProfile("ac.chenqi", "888888");
        BindEmailActivity bind = open(profile, R.id.email_text, BindEmailActivity.class);
        type(bind, R.id.input_email_edittext, "chenqi+work@example.com");
        click(bind, R.id.bind_email_btn);
        shown(bind, R.id.email_text);
        click(bind, R.id.tv_bind_email_fresh);
        PersonInfoActivity again = PersonInfoActivityTest.loaded(Robolectric.buildActivity(PersonInfoActivity.class, profile.getIntent()).setup().get());
        // The reloaded profile must show the "+" exactly as typed, so the address reaches the
        // server unaltered.
        assertEquals("chenqi+work@example.com", text(again, R.id.tv_email));
        shown(bind, R.id.bind_info_text_1);
        assertEquals("chenqi+work@example.com", text(bind, R.id.bind_info_text_1));

        click(bind, R.id.btn_done);
        click(bind, R.id.unbind_email_btn);
        shown(bind, R.id.bind_email_btn);
        again = PersonInfoActivityTest.loaded(Robolectric.buildActivity(PersonInfoActivity.class, profile.getIntent()).setup().get());
        assertEquals(app.getString(R.string.not_bind), text(again, R.id.tv_email));
    }
}
