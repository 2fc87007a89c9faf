/*
 * Robolectric test that opens the course detail, plays the chapter quiz node through
 * BrowserHomeActivityTest and drives the exam web fragment the way its page script would. It
 * finishes the page load by hand, calls app_call to fetch the paper and to hand in an answer, then
 * calls result and quit. Every app_call answer comes back as a javascript:app_callback URL loaded
 * into the web view, which answered polls for.
 */
package com.jalvidor.base.ui.fragment.browser;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.activity.BrowserHomeActivity;
import com.jalvidor.base.ui.activity.BrowserHomeActivityTest;
import com.jalvidor.base.ui.activity.CourseDetailActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chapter exam paper node (C8): the courseware exam page asks for its paper, hands in, and its result reads the node. */
@RunWith(RobolectricTestRunner.class)
public class BrowserExamPaperWebFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * The one-element array lets the lambda keep the last URL it read; polling stops once that URL
     * starts with app_callback and the quoted id, so for "c1" it waits for
     * javascript:app_callback("c1" and returns the whole URL.
     */
    static String answered(BaseBrowserWebFragment page, String callback) {
        String[] last = new String[1];
        assertTrue(TestBackend.waitUntil(() -> (last[0] = shadowOf(page.mWebView).getLastLoadedUrl()).startsWith("javascript:app_callback(\"" + callback + "\""), 10000));
        return last[0];
    }

    @Test
    public void examPageGetsItsPaperHandsInAndItsResultReadsTheNode() {
        BrowserHomeActivity player = BrowserHomeActivityTest.play(CourseDetailActivityTest.open("Customer service basics"), "Chapter quiz");
        BrowserExamPaperWebFragment page = (BrowserExamPaperWebFragment) BrowserHomeActivityTest.shown(player);
        assertEquals("file:///android_asset/html/module/courseware/exam/index.html", shadowOf(page.mWebView).getLastLoadedUrl());
        // Calling onPageFinishedEvent by hand makes the fragment call initPage with the node id as
        // JSON.
        page.onPageFinishedEvent(page.mWebView, "");
        assertEquals("javascript:initPage({\"id\":\"40724\"})", shadowOf(page.mWebView).getLastLoadedUrl());

        page.app_call("c1", "GET", "{}", "courseware/exam/40724");
        String paper = answered(page, "c1");
        // The paper must carry the question text but no answer key, so answers are not sent to the
        // page.
        assertTrue(paper, paper.contains("An angry customer needs first...") && !paper.contains("\"answer\""));
        // A POST with one answer for question 1 must come back through callback c2 marked as
        // passed.
        page.app_call("c2", "POST", "{\"answers\":{\"1\":\"To be heard\"}}", "courseware/exam/40724");
        assertTrue(answered(page, "c2").contains("\"passed\":true"));

        // result must mark node 40724 read in the player's tree, and reopening the course detail
        // must show it read as well; quit must then finish the player.
        page.result();
        assertTrue(TestBackend.waitUntil(() -> player.getTrainAndChapter4().getNodeById(40724).getHas_read() == 1, 10000));
        assertEquals(1, CourseDetailActivityTest.open("Customer service basics").getTrainAndChapter().getNodeById(40724).getHas_read());
        page.quit();
        assertTrue(TestBackend.waitUntil(player::isFinishing, 10000));
    }
}
