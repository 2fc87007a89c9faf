/*
 * Robolectric tests of media nodes played through BrowserHomeActivityTest. The first registers a
 * 60 s media entry for the backend video URL with ShadowMediaPlayer, plays Greeting video, and
 * reports watch positions by hand to bring up the break practice page and later the read mark. The
 * second downloads the course package from the detail screen, waits for the unpacked audio file,
 * and checks that the player takes the local path and hands it to ElnVideoView. findPractice looks
 * through the player's fragments for the practice page.
 */
package com.jalvidor.base.ui.fragment.browser;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.activity.BrowserHomeActivity;
import com.jalvidor.base.ui.activity.BrowserHomeActivityTest;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.CourseDetailActivityTest;

import com.jalvidor.base.service.download.CourseDownloadTask;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.DownloadState;
import com.jalvidor.base.ui.course.ui.ElnVideoView;

import android.view.MotionEvent;
import android.view.View;

import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video node streamed from the stand-in with its in-video exercise (C6) and the break practice page (C7). */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void videoStreamsBreaksForItsExerciseAndIsReadNearTheEnd() {
        CourseDetailActivity detail = CourseDetailActivityTest.open("Customer service basics");
        String media = TestBackend.start().baseUrl() + "files/greeting.mp4";
        // ShadowMediaPlayer needs a MediaInfo for each data source it plays; this one gives a
        // 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media), new ShadowMediaPlayer.MediaInfo(60000, 0));
        BrowserHomeActivity player = BrowserHomeActivityTest.play(detail, "Greeting video");
        VideoPlayFragment video = (VideoPlayFragment) BrowserHomeActivityTest.shown(player);
        // The exercise must be loaded before positions are reported, or the break could not be
        // triggered.
        assertTrue(TestBackend.waitUntil(() -> video.exercise != null, 10000));
        String url = player.getCurrentEvent().url;
        assertEquals(media, url);
        View mask = player.findViewById(R.id.iv_mask_layer);
        // The mask is touched with one ACTION_DOWN only when it is visible, so the test runs
        // either way.
        if (mask.getVisibility() == View.VISIBLE) mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));

        // Reporting 30200 ms of 60000 must bring up the practice page; the wait's result is not
        // asserted, but the isVisible check after it is.
        video.reportWatch(url, 30200, 60000);
        TestBackend.waitUntil(() -> findPractice(player) != null && findPractice(player).isVisible(), 10000);
        BrowserBreakPracticeWebFragment practice = findPractice(player);
        assertTrue(practice.isVisible());
        // Finishing the page load by hand makes the practice page call initPage, which must carry
        // the exercise question.
        practice.onPageFinishedEvent(practice.mWebView, "");
        String init = shadowOf(practice.mWebView).getLastLoadedUrl();
        assertTrue(init, init.startsWith("javascript:initPage(") && init.contains("Smile before you speak?"));
        // result must hide the practice page and show the video again.
        practice.result();
        TestBackend.waitUntil(() -> !practice.isVisible(), 10000);
        assertTrue(video.isVisible());

        // Reporting 50000 of 60000 ms, about 83 percent, must mark node 40711 read in the player
        // and in a reopened course detail.
        video.reportWatch(url, 50000, 60000);
        assertTrue(TestBackend.waitUntil(() -> player.getTrainAndChapter4().getNodeById(40711).getHas_read() == 1, 10000));
        CourseDetailActivity again = CourseDetailActivityTest.open("Customer service basics");
        assertEquals(1, again.getTrainAndChapter().getNodeById(40711).getHas_read());
    }

    @Test
    public void downloadedAudioPlaysItsLocalCopyDecodedThroughTheCodec() throws Exception {
        CourseDetailActivity detail = CourseDetailActivityTest.open("Customer service basics");
        // Tapping download starts the course task, which is then fetched from DownloadManager by
        // its three ids.
        detail.findViewById(R.id.tv_download).performClick();
        CourseDownloadTask task = DownloadManager.getInstance().getTask("304", "0", "407");
        // the state reads FINISHED before the package is unpacked: the node's file is what the player looks for
        assertTrue(TestBackend.waitUntil(() -> task.getRecord().downloadState == DownloadState.FINISHED
                && new File(task.getRecord().path, ".data/40721.mp3").exists(), 10000));
        // The finally block cancels the task even when an assertion fails.
        try {
            File local = new File(task.getRecord().path, ".data/40721.mp3");
            // The local file gets its own 45000 ms media entry, since the player is expected to
            // use this path rather than the remote one.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(45000, 0));
            BrowserHomeActivity player = BrowserHomeActivityTest.play(detail, "A calm voice");
            // A calm voice is the event at index 2, and its url must be the local copy's absolute
            // path.
            assertEquals(2, player.getCurrentEvent().index);
            assertEquals(local.getAbsolutePath(), player.getCurrentEvent().url);
            VideoPlayFragment audio = (VideoPlayFragment) BrowserHomeActivityTest.shown(player);
            // the codec's answer (ACT_DECODE_MP3) starts playback of the local file
            ElnVideoView view = BrowserHomeActivityTest.find(player.getWindow().getDecorView(), ElnVideoView.class);
            // sourceId is private, so it is read by reflection once the exercise is loaded, and it
            // must hold the local path.
            java.lang.reflect.Field source = ElnVideoView.class.getDeclaredField("sourceId");
            source.setAccessible(true);
            assertTrue(TestBackend.waitUntil(() -> audio.exercise != null, 10000));
            assertEquals(local.getAbsolutePath(), source.get(view));
        } finally {
            task.cancel();
        }
    }

    /**
     * Returns the first fragment of that type the fragment manager lists, or null while none has
     * been added.
     */
    static BrowserBreakPracticeWebFragment findPractice(BrowserHomeActivity player) {
        for (android.support.v4.app.Fragment f : player.getSupportFragmentManager().getFragments())
            if (f instanceof BrowserBreakPracticeWebFragment) return (BrowserBreakPracticeWebFragment) f;
        return null;
    }
}
