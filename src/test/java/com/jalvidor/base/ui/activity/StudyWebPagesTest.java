/*
 * Robolectric tests for the study screens that are web pages: each test opens a
 * BaseWebViewActivity subclass from a Home tab, checks the asset page it loaded, and then plays
 * the page's side of the JavaScript bridge. call() invokes app_call as the page script would and
 * waits until the activity loads a javascript:app_callback URL carrying the same id; that URL is
 * the answer the tests search for backend data. The shadow WebView keeps only the last loaded URL,
 * so each check reads it right after the step that caused it.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.entity.TenantCustomizeBean;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The study web pages: learning map (H12), study trace and ranking (H13), my degree (H14), through the ndWeb bridge. */
@RunWith(RobolectricTestRunner.class)
public class StudyWebPagesTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Only the latest load is kept, so an earlier javascript: URL is gone once another URL is
     * loaded.
     */
    static String last(BaseWebViewActivity page) {
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    /** Calls the bridge as the page does and waits for the app_callback the app loads into it. */
    static String call(BaseWebViewActivity page, String id, String query, String path) {
        // The method is always GET; query is a JSON string passed through unchanged and path names
        // the backend route.
        page.app_call(id, "GET", query, path);
        // Matching the quoted id separates this call's callback from callbacks for ids used
        // earlier on the same page.
        assertTrue(TestBackend.waitUntil(() -> last(page).startsWith("javascript:app_callback(\"" + id + "\""), 10000));
        return last(page);
    }

    /**
     * Clicks the Home entry, asserts that the started intent names the expected class, and creates
     * that activity from the intent.
     */
    static <T extends BaseWebViewActivity> T open(HomeActivity home, int entry, Class<T> type) {
        home.findViewById(entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void learningMapGetsTheTenantLabelsAndShowsThePostsStages() {
        HomeActivity home = HomeCommunityFragmentTest.home("zhoujie", "246810", "tab_discover");
        LearnMapActivity map = open(home, R.id.txt_learn_map, LearnMapActivity.class);
        assertEquals("file:///android_asset/html/module/train/map/index.html", last(map));
        WebView web = map.webView;
        // No page renders under Robolectric, so onPageFinished is fired by hand; the activity
        // answers by loading initPage with the tenant's labels.
        shadowOf(web).getWebViewClient().onPageFinished(web, last(map));
        TenantCustomizeBean labels = TenantCustomizeBean.getInstance(map);
        // The expected JSON is built from TenantCustomizeBean's own getters, so the check holds
        // for whatever label texts the tenant has.
        assertEquals("javascript:initPage('{\"post\":\"" + labels.getPost() + "\",\"position\":\"" + labels.getPosition() + "\"}')", last(map));
        String answer = call(map, "map", "{}", "learnmap/list");
        assertTrue(answer, answer.contains("\"post\":\"Sales Representative\""));
        assertTrue(answer, answer.contains("{\"position\":\"P2\",\"current\":true"));
        assertTrue(answer, answer.contains("{\"type\":\"course\",\"id\":401,\"name\":\"Company culture and values\",\"passed\":true}"));
    }

    @Test
    public void studyTraceShowsMyRankAndWhatIStudied() {
        HomeActivity home = HomeCommunityFragmentTest.home("zhoujie", "246810", "tab_my");
        StudyTraceActivity trace = open(home, R.id.learning_track, StudyTraceActivity.class);
        assertEquals("file:///android_asset/html/module/train/rank/index.html", last(trace));
        String answer = call(trace, "rank", "{\"index\":1,\"size\":20}", "studytrace/rank");
        // The rank value is not fixed; the regex only requires a numeric rank placed directly
        // before user_id "18001".
        assertTrue(answer, answer.matches(".*\"rank\":(\\d+),\"user_id\":\"18001\".*"));
        assertTrue(answer, answer.contains("{\"name\":\"Company culture and values\",\"type\":\"course\",\"passed\":true}"));
    }

    @Test
    public void degreeShowsProgressTowardsEachDegree() {
        HomeActivity home = HomeCommunityFragmentTest.home("zhoujie", "246810", "tab_my");
        // The degree screen has no Home entry in this test and is started through its static
        // launch() instead.
        DegreeActivity.launch(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        DegreeActivity degree = Robolectric.buildActivity(DegreeActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/html/degree.html", last(degree));
        String answer = call(degree, "degree", "{}", "degree/list");
        assertTrue(answer, answer.contains("\"name\":\"Onboarding certificate\""));
        assertTrue(answer, answer.contains("\"total\":3,\"passed\":1,\"earned\":false"));
    }

    @Test
    public void bridgeErrorReachesThePageAsAFailedCall() {
        HomeActivity home = HomeCommunityFragmentTest.home("zhoujie", "246810", "tab_my");
        StudyTraceActivity trace = open(home, R.id.learning_track, StudyTraceActivity.class);
        // The route is unknown to the backend, and the bridge must still answer the page instead
        // of leaving it waiting.
        String answer = call(trace, "bad", "{}", "studytrace/nothing");
        // A failed call comes back as appcall_status 0 with the HTTP status as errorCode, here
        // 404.
        assertEquals("javascript:app_callback(\"bad\",{\"appcall_status\":0, \"errorCode\":404})", answer);
    }
}
