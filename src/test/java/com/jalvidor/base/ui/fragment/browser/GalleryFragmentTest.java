package com.jalvidor.base.ui.fragment.browser;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.activity.BrowserHomeActivity;
import com.jalvidor.base.ui.activity.BrowserHomeActivityTest;
import com.jalvidor.base.ui.activity.CourseDetailActivityTest;

import android.os.Looper;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A picture node (C5): its pictures come from the stand-in, and showing the last one reads the node. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void galleryShowsItsPictureAndIsRead() {
        BrowserHomeActivity player = BrowserHomeActivityTest.play(CourseDetailActivityTest.open("Customer service basics"), "Complaint flow chart");
        GalleryFragment gallery = (GalleryFragment) BrowserHomeActivityTest.shown(player);
        assertEquals(TestBackend.start().baseUrl() + "img/complaint-flow.png", player.getCurrentEvent().uris.get(0).toString());
        // the adapter looks the fetched file up 500 ms after the prefetch: the paused main looper's clock is moved on
        assertTrue(TestBackend.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return gallery.imageLoaded;
        }, 15000));
        assertTrue(TestBackend.waitUntil(() -> player.getTrainAndChapter4().getNodeById(40722).getHas_read() == 1, 10000));
    }
}
