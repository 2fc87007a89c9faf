/*
 * Tests the settings screen reached from the my tab: its version texts, the auto-download switch,
 * the update flow through VersionUpdateDialogFg and UpdateService, sharing, and the product pages.
 * settings logs in and builds SettingActivity from the intent Home starts. dialog looks for the
 * update fragment among the screen's support fragments and returns null until it is shown, so
 * waitUntil can keep asking. Robolectric only records started services, so the update tests build
 * UpdateService themselves from the recorded start intent and run its command.
 */
package com.jalvidor.base.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.base.ui.versionupdate.UpdateService;
import com.jalvidor.base.ui.versionupdate.VersionEn;
import com.jalvidor.base.ui.versionupdate.VersionUpdateDialogFg;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.List;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the my tab: the page and its switch, the update to the stand-in's newer version, sharing, the product pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityUpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static SettingActivity settings() {
        HomeActivity home = HomeCommunityFragmentTest.home("zhouqi", "140140", "tab_my");
        home.findViewById(R.id.txt_setting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The update dialog the screen shows, or null. */
    private static VersionUpdateDialogFg dialog(SettingActivity s) {
        // The null check covers a fragment manager that returns no list at all.
        List<Fragment> shown = s.getSupportFragmentManager().getFragments();
        if (shown != null) for (Fragment f : shown) if (f instanceof VersionUpdateDialogFg) return (VersionUpdateDialogFg) f;
        return null;
    }

    @Test
    public void settingsShowTheVersionsAndKeepTheSwitch() {
        SettingActivity s = settings();
        // The installed version shows as "V 2.6", while the backend reports v2.7.0 as the latest.
        assertEquals("V 2.6", text(s, R.id.about_software_version_tv));
        assertTrue(TestBackend.waitUntil(() -> text(s, R.id.tv_app_update).equals("Latest version v2.7.0"), 10000));
        CheckBox auto = (CheckBox) s.findViewById(R.id.setting_course_CB);
        assertEquals("Download courses automatically on Wi-Fi", auto.getText().toString());
        boolean was = auto.isChecked();
        auto.performClick();
        // The rebuilt screen must show the flipped value, so the check holds whichever state the
        // switch started in.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(!was, ((CheckBox) again.findViewById(R.id.setting_course_CB)).isChecked());
    }

    @Test
    public void updateDownloadsTheNewVersionWithItsProgressThenInstallsIt() throws Exception {
        SettingActivity s = settings();
        s.findViewById(R.id.check_update).performClick();
        assertTrue(TestBackend.waitUntil(() -> dialog(s) != null, 10000));
        VersionUpdateDialogFg offer = dialog(s);
        // The offer's text starts with the new version followed by a colon.
        assertTrue(((TextView) offer.getView().findViewById(R.id.versiondialog_content)).getText().toString().startsWith("2.7.0:"));
        offer.getView().findViewById(R.id.versiondialog_positive).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // startCommand runs the service's work with flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);

        // A one-element array lets the lambda store the intent it finds, since a lambda cannot
        // assign to a local variable.
        Intent[] install = new Intent[1];
        // The download gets 20 seconds instead of 10 before the install intent must appear.
        assertTrue(TestBackend.waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 20000));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK path is taken from the intent's data URI, and opening it as a zip with an
        // AndroidManifest.xml entry shows a real package was saved.
        File apk = new File(Uri.parse(install[0].getDataString()).getPath());
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull("the package served by the stand-in", zip.getEntry("AndroidManifest.xml"));
        }
        assertFalse("a non-forced update closes its dialog", offer.isAdded());
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        String url = System.getProperty("backend.url") + "files/app-2.7.0.apk";
        // The progress notification's id is the download URL's hashCode, and its text ends at
        // 100%.
        assertEquals("100%", shadowOf(shadowOf(nm).getNotification(url.hashCode())).getContentText().toString());
    }

    @Test
    public void decliningAForcedUpdateClosesTheScreenAndAFailedDownloadResetsTheDialog() {
        SettingActivity s = settings();
        // need_update marks the update as forced, and the URL names a file the backend does not
        // serve, so the download fails.
        VersionEn forced = new VersionEn();
        forced.has_new_version = true;
        forced.need_update = true;
        forced.new_version = "9.0";
        forced.description = "Required update";
        forced.url = System.getProperty("backend.url") + "files/no-such-package.apk";
        VersionUpdateDialogFg.newInstance(forced).show(s.getSupportFragmentManager(), null);
        // The short settle lets the shown dialog attach before dialog(s) looks it up.
        TestBackend.settle(50);
        VersionUpdateDialogFg offer = dialog(s);
        offer.getView().findViewById(R.id.versiondialog_positive).performClick();
        Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // String.valueOf turns a missing toast into the text "null", so endsWith stays false and
        // the wait continues instead of throwing.
        assertTrue(TestBackend.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("Download failed"), 20000));
        assertTrue("back to the offer", offer.getView().findViewById(R.id.versiondialog_positive).isShown());

        // Declining a forced update shows a toast and finishes the settings screen.
        offer.getView().findViewById(R.id.versiondialog_negative).performClick();
        assertEquals("Update to the latest version to use this", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
    }

    @Test
    public void shareAndProductPages() {
        SettingActivity s = settings();
        s.findViewById(R.id.setting_share).performClick();
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(s.getString(R.string.share_content), send.getStringExtra(Intent.EXTRA_TEXT));

        s.findViewById(R.id.rl_product_intro).performClick();
        ProductIntroActivity intro = Robolectric.buildActivity(ProductIntroActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        int[] rows = {R.id.rl_product_manual, R.id.rl_product_faq};
        String[] pages = {"http://product.example/m/operate.html", "http://product.example/m/fqa.html"};
        // rows and pages are matched by index: each row must open a WebViewActivity that loads the
        // page at the same index.
        for (int i = 0; i < rows.length; i++) {
            intro.findViewById(rows[i]).performClick();
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
            ShadowWebView page = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview_layout_WV));
            assertEquals(pages[i], page.getLastLoadedUrl());
        }
    }
}
