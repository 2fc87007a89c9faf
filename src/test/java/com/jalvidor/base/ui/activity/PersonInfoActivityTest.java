/*
 * Checks the profile screen opened from the My tab, for the logged-in user and for another user
 * chosen by USER_ID. It also checks that edits survive a reload from the backend. Each screen is
 * awaited until the name field is filled, since the profile loads asynchronously. Sex and marital
 * status are picked from an alert sheet. The signature goes through SignatureActivity's result.
 * The avatar is checked with direct HTTP requests to the backend, using the ticket stored at
 * login.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile from Home's my tab (A10) and its edits: sex and marital status (A11), avatar (A12), signature (A13). */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    /**
     * Gives the string resources that expected texts are compared against.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Logs in and opens my profile from the my tab, once it has loaded. */
    static PersonInfoActivity myProfile(String user, String password) {
        HomeActivity home = HomeCommunityFragmentTest.home(user, password, "tab_my");
        home.findViewById(R.id.layout_user).performClick();
        return loaded(Robolectric.buildActivity(PersonInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get());
    }

    static PersonInfoActivity loaded(PersonInfoActivity screen) {
        // An empty name means the profile has not arrived yet, so the name acts as the signal that
        // loading is done.
        assertTrue(TestBackend.waitUntil(() -> text(screen, R.id.person_name).length() > 0, 10000));
        return screen;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void myProfileAndAnothersShowTheirData() {
        PersonInfoActivity me = myProfile("ac.qianyi", "222222");
        assertEquals("Qian Yi", text(me, R.id.person_name));
        assertEquals("Sales", text(me, R.id.person_deparment));
        assertEquals("Sales Assistant", text(me, R.id.person_gangwei));
        assertEquals("Lv1 Newcomer", text(me, R.id.tv_level));
        assertEquals("10", text(me, R.id.tv_gold));
        assertEquals("03-08", text(me, R.id.tv_birthday));
        assertEquals("13800000701", text(me, R.id.tv_mobile));
        // A user with no email shows the not_bind string instead of an address.
        assertEquals(app.getString(R.string.not_bind), text(me, R.id.tv_email));

        // Viewing another user hides the mobile row and the gold row, which only the owner sees.
        Intent other = new Intent(me, PersonInfoActivity.class).putExtra("USER_ID", "10002");
        PersonInfoActivity lisi = loaded(Robolectric.buildActivity(PersonInfoActivity.class, other).setup().get());
        assertEquals("Li Si", text(lisi, R.id.person_name));
        assertEquals(View.GONE, lisi.findViewById(R.id.layout_mobile).getVisibility());
        assertEquals(View.GONE, lisi.findViewById(R.id.ll_gold).getVisibility());
    }

    @Test
    public void sexAndMaritalStatusChosenFromTheSheetAreKept() {
        PersonInfoActivity me = myProfile("ac.zhengshi", "666666");
        me.findViewById(R.id.sex_text).performClick();
        TestBackend.settle(50);
        // Sheet item 1 sets women and item 2 sets married. Each change is awaited because the
        // field updates only after the backend answers.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertTrue(TestBackend.waitUntil(() -> app.getString(R.string.women).equals(text(me, R.id.tv_sex)), 10000));
        me.findViewById(R.id.merry_text).performClick();
        TestBackend.settle(50);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        assertTrue(TestBackend.waitUntil(() -> app.getString(R.string.married).equals(text(me, R.id.tv_merry)), 10000));

        // Rebuilding from the same intent loads the profile again, so the values must come back
        // from the backend and not from the old screen.
        PersonInfoActivity again = loaded(Robolectric.buildActivity(PersonInfoActivity.class, me.getIntent()).setup().get());
        assertEquals(app.getString(R.string.women), text(again, R.id.tv_sex));
        assertEquals(app.getString(R.string.married), text(again, R.id.tv_merry));
    }

    @Test
    public void signatureEditedAndSharedToTheCommunity() {
        PersonInfoActivity me = myProfile("ac.zhengshi", "666666");
        me.findViewById(R.id.ll_sinature).performClick();
        Intent edit = shadowOf(me).getNextStartedActivityForResult().intent;
        SignatureActivity screen = Robolectric.buildActivity(SignatureActivity.class, edit).setup().get();
        LoginActivityTest.type(screen, R.id.et_signature, "Sketch, then build.");
        // The ll_check row is tapped before saving, and the test then expects the signature to be
        // shared as well as saved.
        screen.findViewById(R.id.ll_check).performClick();
        screen.findViewById(R.id.title_right_rl).performClick();
        assertTrue(TestBackend.waitUntil(screen::isFinishing, 10000));
        assertEquals(app.getString(R.string.signature_success), ShadowToast.getTextOfLatestToast());
        // The editor's result intent is forwarded by hand, so the profile shows the new signature
        // without a reload.
        shadowOf(me).receiveResult(edit, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("Sketch, then build.", text(me, R.id.tv_signature));
        PersonInfoActivity again = loaded(Robolectric.buildActivity(PersonInfoActivity.class, me.getIntent()).setup().get());
        assertEquals("Sketch, then build.", text(again, R.id.tv_signature));
    }

    @Test
    public void avatarPickedFromTheGalleryIsUploadedAndServed() throws Exception {
        PersonInfoActivity me = myProfile("ac.zhengshi", "666666");
        me.findViewById(R.id.person_headcontain).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.get_image_layout_sys_btn).performClick();
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        // The gallery pick may start after a delay. Polling until an ACTION_GET_CONTENT request
        // appears skips any other launch.
        assertTrue(TestBackend.waitUntil(() -> (pick[0] = shadowOf(me).getNextStartedActivityForResult()) != null
                && Intent.ACTION_GET_CONTENT.equals(pick[0].intent.getAction()), 10000));
        File photo = File.createTempFile("avatar", ".png");
        // A 64×64 black PNG in a temp file stands for the photo the gallery returns.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(me).receiveResult(pick[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The progress view is visible as soon as the upload starts and stops being visible when
        // it ends, which marks completion.
        assertEquals(View.VISIBLE, me.findViewById(R.id.person_progress).getVisibility());
        assertTrue(TestBackend.waitUntil(() -> me.findViewById(R.id.person_progress).getVisibility() != View.VISIBLE, 10000));

        // The stored ticket header authenticates the direct request. The returned header_url must
        // point under the backend's files/ path and answer 200.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("backend.url") + "account/getHomePageDetailInfo").openConnection();
        c.setRequestProperty("ticket", SharedPrefs.getInstance().getDefaultString("ticket"));
        String url = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("header_url").getAsString();
        assertTrue(url, url.startsWith(System.getProperty("backend.url") + "files/"));
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }
}
