/*
 * Robolectric tests of picture nodes played through BrowserHomeActivityTest. Before playing,
 * heapBuffers rebuilds Fresco with the app's own network fetcher and disk cache but with
 * HeapPoolFactory for its buffers. The first test waits for the gallery to report its image
 * loaded, checks that the ImageWebView's HTML points to a local file with the same bytes the
 * backend serves, and that the node is read. The second plays a node that gets read, moves on with
 * the next button, and checks that the following node gets read too; both poll while moving the
 * paused main looper on by 100 ms per round.
 */
package com.jalvidor.base.ui.fragment.browser;

import android.os.Looper;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.activity.BrowserHomeActivity;
import com.jalvidor.base.ui.activity.BrowserHomeActivityTest;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.CourseDetailActivityTest;
import com.jalvidor.lib.ui.widget.ImageWebView;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A picture node (C5): its picture comes from the stand-in into the image cache and is shown; showing the last one reads the node. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * The app's image pipeline (its fetcher and disk cache) on Java-heap buffers: Fresco's native memory chunks
     * (libmemchunk.so) cannot load on the JVM, so its prefetch would never finish.
     */
    static void heapBuffers() throws Exception {
        // Reads the private mConfig of the current factory by reflection, so Fresco must already
        // be set up by the app before this runs.
        Field config = ImagePipelineFactory.class.getDeclaredField("mConfig");
        config.setAccessible(true);
        ImagePipelineConfig app = (ImagePipelineConfig) config.get(Fresco.getImagePipelineFactory());
        // Only the pool factory differs from the app's setup; the fetcher and main disk cache
        // config are carried over so images still come from the backend and land in the same
        // cache.
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                .setNetworkFetcher(app.getNetworkFetcher()).setMainDiskCacheConfig(app.getMainDiskCacheConfig())
                .setPoolFactory(new HeapPoolFactory()).build());
    }

    @Test
    public void galleryShowsItsPictureFromTheStandInAndIsRead() throws Exception {
        CourseDetailActivity detail = CourseDetailActivityTest.open("Customer service basics");
        // Called after the course detail is open and before the node is played, so the app's
        // pipeline exists and the player uses the rebuilt one.
        heapBuffers();
        BrowserHomeActivity player = BrowserHomeActivityTest.play(detail, "Complaint flow chart");
        GalleryFragment gallery = (GalleryFragment) BrowserHomeActivityTest.shown(player);
        String picture = TestBackend.start().baseUrl() + "img/complaint-flow.png";
        // The first URI of the current event must be the backend's picture URL.
        assertEquals(picture, player.getCurrentEvent().uris.get(0).toString());
        // the adapter looks the fetched file up 500 ms after the prefetch: the paused main looper's clock is moved on
        assertTrue(TestBackend.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return gallery.imageLoaded;
        }, 15000));
        ImageWebView photo = BrowserHomeActivityTest.find(gallery.getView(), ImageWebView.class);
        assertEquals(View.VISIBLE, photo.getVisibility());
        String html = shadowOf(photo).getLastLoadDataWithBaseURL().data;
        String file = html.substring(html.indexOf("file://") + 7, html.indexOf('"', html.indexOf("file://")));
        try (java.io.InputStream in = new URL(picture).openStream()) {
            // The cached file must match the served picture byte for byte.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(file).toPath()));
        }
        assertTrue(TestBackend.waitUntil(() -> player.getTrainAndChapter4().getNodeById(40722).getHas_read() == 1, 10000));
        assertEquals(1, CourseDetailActivityTest.open("Customer service basics").getTrainAndChapter().getNodeById(40722).getHas_read());
    }

    /** Runs the main looper, its clock moved on, until the condition holds. */
    static boolean showing(BooleanSupplier until) {
        return TestBackend.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return until.getAsBoolean();
        }, 15000);
    }

    @Test
    public void pictureNodeReachedFromAReadOneIsReadInItsTurn() throws Exception {
        CourseDetailActivity detail = CourseDetailActivityTest.open("Store signage");
        heapBuffers();
        BrowserHomeActivity player = BrowserHomeActivityTest.play(detail, "Entrance sign");
        GalleryFragment gallery = (GalleryFragment) BrowserHomeActivityTest.shown(player);
        // The first node must be read before stepping, so the next node is reached from a read
        // one.
        assertTrue(showing(() -> gallery.hasRead() && player.getTrainAndChapter4().getNodeById(41411).getHas_read() == 1));
        player.findViewById(R.id.btn_next_node).performClick();
        // The next button must move to Price tags, and node 41412 must then be read.
        assertEquals("Price tags", player.getCurrentEvent().name);
        assertTrue(showing(() -> player.getTrainAndChapter4().getNodeById(41412).getHas_read() == 1));
    }
}
