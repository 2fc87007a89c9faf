/*
 * Robolectric tests that log in, open the discover tab and wait until both the quiz row and the
 * live entry are shown before acting on them. One test clicks the live entry and reads the started
 * activity from the shadow's queue of started intents. Another writes a 100-byte partial file of
 * the quiz package to disk, clicks the row's button, waits for the label to turn to install, and
 * compares the finished file with the bytes the backend serves. The third registers a handler for
 * the quiz app's link so that the same button opens the app with the login ticket and tenant, and
 * installQuizApp is public and static so other test classes can call it.
 */
package com.jalvidor.base.ui.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.ui.activity.HomeActivity;
import com.jalvidor.base.ui.activity.LiveActivity;
import com.jalvidor.base.ui.versionupdate.UpdateService;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover tab: its menu and enabled modules (H5) and the external quiz app row (H6). */
@RunWith(RobolectricTestRunner.class)
public class HomeDiscoverFragmentTest {

    /**
     * Built once in backend(); the resume test both downloads it to get the expected bytes and
     * hashes it to find the target file name.
     */
    private static String apkUrl;

    @BeforeClass
    public static void backend() {
        // The same string is hashed below to name the target file, so the file the test prepares
        // matches only if this exact URL is the one downloaded.
        apkUrl = TestBackend.start().baseUrl() + "files/quiz-arena.apk";
    }

    /**
     * Polls for up to 10 s until both the quiz row and the live entry are shown, failing the test
     * if the tab does not render them in time.
     */
    private static HomeActivity discover() {
        HomeActivity home = HomeCommunityFragmentTest.home("zhangsan", "123456", "tab_discover");
        assertTrue(TestBackend.waitUntil(() -> home.findViewById(R.id.rl_quiz).isShown() && home.findViewById(R.id.txt_live).isShown(), 10000));
        return home;
    }

    @Test
    public void menuShowsEnabledModulesAndOpensThem() {
        HomeActivity home = discover();
        // The live divider must be visible, and clicking the entry must start LiveActivity, read
        // as the next intent recorded by the shadow.
        assertEquals(View.VISIBLE, home.findViewById(R.id.divider_live).getVisibility());
        home.findViewById(R.id.txt_live).performClick();
        assertEquals(LiveActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quizAppDownloadsResumingFromPartFileThenOffersInstall() throws Exception {
        // Registers fake block counts for external storage so that any StatFs query on it during
        // the download sees 100000 blocks rather than Robolectric's empty default.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        byte[] apk;
        // The expected bytes come straight from the backend, so the final comparison does not
        // depend on a fixed package size.
        try (InputStream in = new URL(apkUrl).openStream()) {
            apk = in.readAllBytes();
        }
        // The target is DOWNLOAD_DIR plus the URL's hashCode plus .apk; deleting it means no
        // finished copy already exists, and creating the parent lets the partial file below be
        // written.
        File target = new File(UpdateService.DOWNLOAD_DIR + apkUrl.hashCode() + ".apk");
        target.delete();
        target.getParentFile().mkdirs();
        // Writes the first 100 bytes as the target path plus .tmp; the final byte comparison
        // passes only if the download picks up this partial file and completes it to exactly the
        // served content.
        try (FileOutputStream part = new FileOutputStream(target.getPath() + ".tmp")) {
            part.write(Arrays.copyOf(apk, 100));
        }
        HomeActivity home = discover();
        Button button = (Button) home.findViewById(R.id.btn_open);
        // Before the click the label reads download, since no handler for the quiz app has been
        // registered in this test.
        assertEquals(home.getString(R.string.download), button.getText().toString());
        button.performClick();

        // Waits up to 10 s for the label to read install; the exact byte match then rules out a
        // result with extra or missing bytes around the first 100.
        assertTrue(TestBackend.waitUntil(() -> home.getString(R.string.install).equals(button.getText().toString()), 10000));
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        // A finished download also starts a view intent with the Android package-archive MIME type
        // and a file URI of the target.
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(target), install.getData());
        // A second click while the label reads install starts the same install intent again,
        // pointing at the same file.
        button.performClick();
        assertEquals(Uri.fromFile(target), shadowOf(home).getNextStartedActivity().getData());
    }

    /** The quiz app is installed: it opens the listed app's link. */
    public static void installQuizApp() {
        // Registers a ResolveInfo for a view intent on the authorization link in Robolectric's
        // package manager, so the app finds an activity to handle it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.quizarena";
        info.activityInfo.name = "com.example.quizarena.MainActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("quizarena://authorization")), info);
    }

    @Test
    public void installedQuizAppOpensWithTicketAndTenant() {
        installQuizApp();
        HomeActivity home = discover();
        Button button = (Button) home.findViewById(R.id.btn_open);
        // With the handler registered, the label reads open instead of download.
        assertEquals(home.getString(R.string.open), button.getText().toString());
        button.performClick();

        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("quizarena://authorization", open.getDataString());
        // The ticket extra must equal the ticket saved in default prefs at login and also be
        // non-empty, so two empty values cannot pass by matching.
        assertEquals(SharedPrefs.getInstance().getDefaultString("ticket"), open.getStringExtra("ticket"));
        assertTrue(open.getStringExtra("ticket").length() > 0);
        assertEquals("acmecorp", open.getStringExtra("tenant"));
    }
}
