/*
 * Robolectric tests cover offline courses against the test backend's pack files: downloading from
 * a course's detail, resuming from My downloads, playing with no network, and auto-download on
 * Wi-Fi. course() walks the elective centre to a detail, and network() sets the shadowed active
 * network. offline() logs in with no network, and the app then opens My downloads in offline mode.
 * interrupted() saves a paused record plus the first bytes of the zip, so a later start must
 * resume from that offset. Tasks are looked up in DownloadManager by "303", "0" and the course id.
 * Because downloads run asynchronously, tests poll the task's record.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFReaderView;
import com.jalvidor.base.TestBackend;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.service.download.CourseDownloadTask;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.DownloadState;
import com.jalvidor.base.service.download.entity.CourseDownloadInfo;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.ui.ElnPdfView;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline courses: download from the detail (D1), My downloads (D2), open and play offline (D3), auto-download on Wi-Fi (D4). */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Opens the course's detail from the elective centre's list of all electives. */
    static CourseDetailActivity course(String name) {
        // Logs in and opens the elective centre from the My tab.
        RecommendCourseElectiveActivity centre = LearnFinishActivityTest.fromMyTab("elena", "elective7", R.id.txt_elective, RecommendCourseElectiveActivity.class);
        centre.findViewById(R.id.view_allcourse_btn).performClick();
        RecommendCourseListActivity all = Robolectric.buildActivity(RecommendCourseListActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        assertTrue(TestBackend.waitUntil(() -> all.courses.size() > 0, 10000));
        ListView list = (ListView) all.findViewById(R.id.listview);
        // Adapter position i + 1 skips one leading row. If no course has the name, nothing is
        // clicked and no detail intent is recorded.
        for (int i = 0; i < all.courses.size(); i++) if (all.courses.get(i).name.equals(name)) list.getAdapter().getView(i + 1, null, list).performClick();
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        // Waits for both the course info and the download button, since the tests use both.
        assertTrue(TestBackend.waitUntil(() -> detail.getCourseInfo2() != null && detail.findViewById(R.id.tv_download) != null, 10000));
        return detail;
    }

    /** The active network: a ConnectivityManager type, or -1 for none. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type clears the active network, so any connectivity check finds none.
        // Otherwise a connected network of that type with subtype 0 is set.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Logs in with no network: the app enters offline mode and shows My downloads. */
    static MyDownloadActivity offline() {
        network(-1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tenant_edittext)).setText("acmecorp");
        ((EditText) login.findViewById(R.id.account_edittext)).setText("elena");
        ((EditText) login.findViewById(R.id.password_edittext)).setText("elective7");
        login.findViewById(R.id.submit_btn).performClick();
        Intent[] next = new Intent[1];
        // The one-slot array lets the polling lambda keep the intent it finds, since login
        // navigates asynchronously.
        assertTrue(TestBackend.waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 10000));
        assertEquals(MyDownloadActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(ElnRuntime.isOfflineMode());
        return Robolectric.buildActivity(MyDownloadActivity.class, next[0]).setup().get();
    }

    static boolean finished(CourseDownloadTask task) {
        // State alone is not enough: the byte count must also reach the pack size.
        return task.getRecord().downloadState == DownloadState.FINISHED && task.getRecord().downloaded == task.getRecord().size;
    }

    static View row(MyDownloadActivity downloads, String courseId) {
        ListView list = (ListView) downloads.findViewById(R.id.list);
        for (int i = 0; i < downloads.downloadTasks.size(); i++)
            if (downloads.downloadTasks.get(i).getRecord().courseId.equals(courseId)) return list.getAdapter().getView(i, null, list);
        return null;
    }

    static byte[] fetch(String url, String range) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // For example, "bytes=0-99" asks for the first 100 bytes. A null range fetches the whole
        // file.
        if (range != null) c.setRequestProperty("Range", range);
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** The record an interrupted run of the course's download left: the first bytes of its zip on disk, paused. */
    static CourseDownloadInfo interrupted(CourseInfoEn course, int bytes) throws Exception {
        // The "303" and "0" given here match the first two keys the tests pass to getTask.
        CourseDownloadInfo record = new CourseDownloadInfo(ElnRuntime.getUserId(), "303", course.plan.getName(), "0",
                String.valueOf(course.getCourse_id()), course.getCourse_name(), course.pack_url, course.getPack_size(), course.course_version, "");
        // "rw" creates the part file. With bytes 0 it stays empty and the download starts from the
        // beginning.
        try (RandomAccessFile part = new RandomAccessFile(new File(record.path, "data.zip.bak"), "rw")) {
            // The range's end is inclusive, so 100 bytes asks for bytes=0-99.
            if (bytes > 0) part.write(fetch(course.pack_url, "bytes=0-" + (bytes - 1)));
        }
        record.downloaded = bytes;
        record.downloadState = DownloadState.PAUSED;
        // Saves the record with its offset and paused state before the manager is reset.
        DownloadManager.getInstance().getDataManager().updateDownloadInfo(record, true);
        DownloadManager.getInstance().reset();
        return record;
    }

    @Test
    public void courseDownloadedFromItsDetailIsOpenedAndPlayedOffline() {
        CourseDetailActivity detail = course("Spreadsheets for analysts");
        View download = detail.findViewById(R.id.tv_download);
        download.performClick();
        CourseDownloadTask task = DownloadManager.getInstance().getTask("303", "0", "406");
        assertTrue(TestBackend.waitUntil(() -> finished(task), 10000));
        // Once the course is downloaded, its detail no longer offers the download button.
        assertFalse(download.isEnabled());
        // The zip is unpacked under .data in the record's path, with content files named by id.
        File pdf = new File(task.getRecord().path, ".data/40611.pdf");
        assertTrue(pdf.isFile());

        MyDownloadActivity downloads = LearnFinishActivityTest.fromMyTab("elena", "elective7", R.id.my_download, MyDownloadActivity.class);
        View row = row(downloads, "406");
        assertEquals("Spreadsheets for analysts", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        // A finished row hides its status text.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.item_status).getVisibility());
        row.performClick();
        // With a network, the row opens the online course detail. After network(-1), the same row
        // opens the offline detail.
        assertEquals(CourseDetailActivity.class.getName(), shadowOf(downloads).getNextStartedActivity().getComponent().getClassName());
        network(-1);
        row.performClick();
        DownloadDetailActivity offline = Robolectric.buildActivity(DownloadDetailActivity.class, shadowOf(downloads).getNextStartedActivity()).setup().get();
        TextView chapter = (TextView) offline.findViewById(R.id.frame_content).findViewById(R.id.lp_chapter_title);
        assertEquals("Formulas", chapter.getText().toString());
        ((View) chapter.getParent()).performClick();
        BrowserHomeActivity player = Robolectric.buildActivity(BrowserHomeActivity.class, shadowOf(offline).getNextStartedActivity()).setup().get();
        // The player must get the extracted local PDF, not a remote address.
        assertEquals(pdf, player.browserEvent.file);
        ElnPdfView pdfView = BrowserHomeActivityTest.find(player.getWindow().getDecorView(), ElnPdfView.class);
        // PDF rendering can be slow, so the wait here is 15 seconds.
        assertTrue(TestBackend.waitUntil(() -> pdfView.getChildCount() > 0 && pdfView.getChildAt(0) instanceof MuPDFReaderView, 15000));

        // Deletes from the offline detail and confirms. The screen closes, the task leaves the
        // manager and the files are removed asynchronously.
        offline.findViewById(R.id.title_right_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(offline.isFinishing());
        assertNull(DownloadManager.getInstance().getTask("303", "0", "406"));
        assertTrue(TestBackend.waitUntil(() -> !new File(task.getRecord().path).exists(), 10000));
    }

    @Test
    public void interruptedDownloadResumesFromItsOffsetOnMobileDataAfterConfirmingThenIsDeleted() throws Exception {
        CourseInfoEn course = course("Time management").getCourseInfo2();
        CourseDownloadInfo record = interrupted(course, 100);
        MyDownloadActivity downloads = offline();
        // A paused row offers click_to_start.
        assertEquals(downloads.getString(R.string.click_to_start), ((TextView) row(downloads, "404").findViewById(R.id.item_status)).getText().toString());

        // On mobile data the tap shows a confirm dialog before downloading, and this test accepts
        // it.
        network(ConnectivityManager.TYPE_MOBILE);
        row(downloads, "404").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        CourseDownloadTask task = DownloadManager.getInstance().getTask("303", "0", "404");
        assertTrue(TestBackend.waitUntil(() -> finished(task), 10000));
        byte[] video = fetch(System.getProperty("backend.url") + "files/weekly.mp4", null);
        // The extracted video must match the server file byte for byte, which shows the resume
        // from byte 100 joined the zip correctly.
        assertArrayEquals(video, java.nio.file.Files.readAllBytes(new File(record.path, ".data/40411.mp4").toPath()));
        // The space label switches to the downloaded wording once the task finishes.
        assertTrue(((TextView) downloads.findViewById(R.id.tv_space)).getText().toString().startsWith(downloads.getString(R.string.downloaded)));

        // Enters edit mode from the title, then selects, deletes and confirms, and the list and
        // files must both end up empty.
        downloads.findViewById(R.id.title_right_rl).performClick();
        downloads.findViewById(R.id.btn_select).performClick();
        downloads.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(TestBackend.waitUntil(() -> downloads.downloadTasks.isEmpty() && !new File(record.path).exists(), 10000));
    }

    @Test
    public void failedDownloadIsPausedToBeRetried() throws Exception {
        CourseInfoEn course = course("Presentation skills").getCourseInfo2();
        // This pack URL is one the download fails on, as the paused state below shows.
        course.pack_url = System.getProperty("backend.url") + "files/withdrawn-course.zip";
        course.course_version = 1;
        // Zero bytes leaves an empty part file, so the failure happens on a fresh start.
        CourseDownloadInfo record = interrupted(course, 0);
        MyDownloadActivity downloads = offline();
        network(ConnectivityManager.TYPE_WIFI);
        row(downloads, "405").performClick();
        CourseDownloadTask task = DownloadManager.getInstance().getTask("303", "0", "405");
        assertTrue(TestBackend.waitUntil(() -> task.getRecord().downloadState == DownloadState.PAUSED, 10000));
        assertEquals(downloads.getString(R.string.click_to_start), ((TextView) row(downloads, "405").findViewById(R.id.item_status)).getText().toString());
        // No .data folder means nothing was extracted from the failed pack.
        assertFalse(new File(record.path, ".data").exists());
    }

    @Test
    public void zipWithADamagedEntryIsPausedNotFinished() throws Exception {
        // Keeps 40 real bytes of the spreadsheets zip, then overwrites one of them below.
        CourseDownloadInfo record = interrupted(course("Spreadsheets for analysts").getCourseInfo2(), 40);
        try (RandomAccessFile part = new RandomAccessFile(new File(record.path, "data.zip.bak"), "rw")) {
            part.seek(39); // 40611.pdf's first deflated byte, after its 30-byte header and 9-byte name
            part.write(0xFF); // a reserved block type: the entry list stays whole, inflating the entry fails
        }
        MyDownloadActivity downloads = offline();
        network(ConnectivityManager.TYPE_WIFI);
        row(downloads, "406").performClick();
        CourseDownloadTask task = DownloadManager.getInstance().getTask("303", "0", "406");
        // A failed unzip leaves the task paused and retryable, not finished.
        assertTrue(TestBackend.waitUntil(() -> task.getRecord().downloadState == DownloadState.PAUSED, 10000));
        assertEquals(downloads.getString(R.string.click_to_start), ((TextView) row(downloads, "406").findViewById(R.id.item_status)).getText().toString());
    }

    @Test
    public void autoDownloadSettingResumesPausedDownloadsOnWifi() throws Exception {
        CourseInfoEn course = course("Time management").getCourseInfo2();
        CourseDownloadInfo record = interrupted(course, 50);
        // Home is opened straight on the My tab through EXTRA_TAB to reach settings.
        HomeActivity home = (HomeActivity) Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra(HomeActivity.EXTRA_TAB, "tab_my")).setup().get();
        home.findViewById(R.id.txt_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        network(ConnectivityManager.TYPE_MOBILE);
        // Turning the auto-download setting on while on mobile data must not resume the paused
        // task.
        settings.findViewById(R.id.setting_course_CB).performClick();
        CourseDownloadTask task = DownloadManager.getInstance().getTask("303", "0", "404");
        // After 300 ms with no progress, the task still being paused shows it was not started.
        TestBackend.settle(300);
        assertEquals(DownloadState.PAUSED, task.getRecord().downloadState);

        network(ConnectivityManager.TYPE_WIFI);
        // The connectivity broadcast lets the app notice the switch to Wi-Fi, which should resume
        // the paused task.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(TestBackend.waitUntil(() -> finished(task), 10000));
        // The resume from byte 50 must finish and extract the video.
        assertTrue(new File(record.path, ".data/40411.mp4").isFile());
    }
}
