/*
 * Robolectric test of a survey node: it plays Course feedback, checks that the web view loaded the
 * survey page from the backend with the node's query, and fetches that page over HTTP to check its
 * markup. It then calls getAppTicket and result as the page's script would and checks that the
 * node ends up read both in the player and in a reopened course detail.
 */
package com.jalvidor.base.ui.fragment.browser;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.ui.activity.BrowserHomeActivity;
import com.jalvidor.base.ui.activity.BrowserHomeActivityTest;
import com.jalvidor.base.ui.activity.CourseDetailActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A survey node (C5): the survey page from the backend's host, the ticket it asks for, Submit sends the answers with the ticket and reads the node. */
@RunWith(RobolectricTestRunner.class)
public class BrowserSurveyWebFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void surveyNodeLoadsItsPageAndItsResultReadsTheNode() throws Exception {
        BrowserHomeActivity player = BrowserHomeActivityTest.play(CourseDetailActivityTest.open("Customer service basics"), "Course feedback");
        BrowserSurveyWebFragment survey = (BrowserSurveyWebFragment) BrowserHomeActivityTest.shown(player);
        String page = shadowOf(survey.mWebView).getLastLoadedUrl();
        // startsWith allows further query parameters after chap_node_id.
        assertTrue(page, page.startsWith(TestBackend.start().baseUrl() + "survey/index.html?id=4901&plan_id=304&solution_id=0&course_id=407&chap_id=4072&chap_node_id=40725"));
        // The page is fetched separately so the markup checked is what the backend serves: it must
        // post the answers with the ticket header and call ndWeb.result.
        try (InputStream in = new URL(page).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("Was the course useful at the counter?") && html.contains("x.open('POST', 'answer?id=4901'); x.setRequestHeader('ticket', ticket)")
                    && html.contains("ndWeb.result()"));
        }
        // The ticket answer is loaded into the web view after a short settle, and it must pass the
        // ticket stored in default prefs to setAppTicket.
        survey.getAppTicket();
        TestBackend.settle(50);
        assertEquals("javascript:setAppTicket('" + SharedPrefs.getInstance().getDefaultString("ticket") + "')", shadowOf(survey.mWebView).getLastLoadedUrl());

        // result must mark node 40725 read in the player's tree and in a newly opened course
        // detail.
        survey.result();
        assertTrue(TestBackend.waitUntil(() -> player.getTrainAndChapter4().getNodeById(40725).getHas_read() == 1, 10000));
        assertEquals(1, CourseDetailActivityTest.open("Customer service basics").getTrainAndChapter().getNodeById(40725).getHas_read());
    }
}
