/*
 * Tests the chapter player opened from a course detail. play clicks the chapter row whose title
 * matches the node and builds the player from the detail's next started activity. find searches
 * the view tree depth first for the first view of a given type, which is how the tests reach the
 * web view and PDF view inside the node fragment. The tests cover the locked next node, the H5
 * reading timer, and a PDF read to its last page that a fresh detail then shows as read and
 * passed.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;

import com.artifex.mupdfdemo.MuPDFReaderView;
import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.course.ui.ElnPdfView;
import com.jalvidor.base.ui.course.entity.CourseChapterNodeEn;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chapter player (C5): nodes by type, next node, locked nodes, read reports that show as progress. */
@RunWith(RobolectricTestRunner.class)
public class BrowserHomeActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Taps the chapter row of the node on the detail and opens the player it starts. */
    public static BrowserHomeActivity play(CourseDetailActivity detail, String node) {
        android.view.ViewGroup rows = CourseDetailActivityTest.chapterRows(detail);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (node.equals(CourseDetailActivityTest.text(rows.getChildAt(i), R.id.lp_chapter_title))) rows.getChildAt(i).performClick();
        // Only the first activity the detail started is checked and used.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(BrowserHomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BrowserHomeActivity.class, intent).setup().get();
    }

    /** The node fragment the player shows. */
    public static Object shown(BrowserHomeActivity player) {
        return player.currentFragment;
    }

    public static <T> T find(View root, Class<T> type) {
        // The root is checked before its children, so the first match in child order wins.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void nextNodeStaysLockedUntilTheNodeIsRead() {
        BrowserHomeActivity player = play(CourseDetailActivityTest.open("Customer service basics"), "Service checklist");
        player.nextNodeButton.performClick();
        assertEquals(player.getString(R.string.can_not_skip_not_learn), ShadowToast.getTextOfLatestToast());
        // The refused skip leaves the player on the same node.
        assertEquals("Service checklist", player.getCurrentEvent().name);
    }

    @Test
    public void h5NodeLoadsItsPageAndIsReadAfterItsReadingTime() {
        BrowserHomeActivity player = play(CourseDetailActivityTest.open("Customer service basics"), "Case study");
        WebView page = find(player.getWindow().getDecorView(), WebView.class);
        // The H5 node loads its file relative to the backend's base URL.
        assertEquals(TestBackend.start().baseUrl() + "files/case.html", shadowOf(page).getLastLoadedUrl());
        View mask = player.findViewById(R.id.iv_mask_layer);
        // The mask, when shown, gets a touch-down at (0,0) before the timing starts.
        if (mask.getVisibility() == View.VISIBLE) mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Nine one-second idles of the main looper advance the clock by 9 s with the node still
        // unread. The tenth second, below, marks it read, so the reading time lies between 9 and
        // 10 seconds.
        for (int i = 0; i < 9; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, player.getTrainAndChapter4().getNodeById(40723).getHas_read());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The report goes through the server, so the read flag is polled.
        assertTrue(TestBackend.waitUntil(() -> player.getTrainAndChapter4().getNodeById(40723).getHas_read() == 1, 10000));
    }

    @Test
    public void readingThePdfToItsLastPageReportsTheNodeAndPassesTheCourse() {
        CourseDetailActivity detail = CourseDetailActivityTest.open("Opening checklist");
        BrowserHomeActivity player = play(detail, "Opening handbook");
        ElnPdfView pdf = find(player.getWindow().getDecorView(), ElnPdfView.class);
        // The PDF view fills in its MuPDFReaderView only after the file loads, within up to 15 s.
        assertTrue(TestBackend.waitUntil(() -> pdf.getChildCount() > 0 && pdf.getChildAt(0) instanceof MuPDFReaderView, 15000));
        assertEquals(0, player.getTrainAndChapter4().getNodeById(41211).getHas_read());
        // Moving to page 1 is what the test treats as reaching the last page.
        pdf.setDisplayPage(1);
        assertTrue(TestBackend.waitUntil(() -> player.getTrainAndChapter4().getNodeById(41211).getHas_read() == 1, 15000));
        assertEquals(player.getString(R.string.complete_all_content), ShadowToast.getTextOfLatestToast());

        // A newly opened detail reloads from the server: node read, pass state 2, and this node as
        // the last one studied.
        CourseDetailActivity again = CourseDetailActivityTest.open("Opening checklist");
        assertEquals(1, again.getTrainAndChapter().getNodeById(41211).getHas_read());
        assertEquals(2, again.getTrainAndChapter().getPass_way().getPass_state());
        assertEquals("Opening handbook", again.getCourseInfo().getLastStudyCourseWare());
    }
}
