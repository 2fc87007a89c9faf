/*
 * Shows a survey in a WebView and exposes two JavaScript entry points to the page. The URL comes
 * from the "url" extra, or is built from the "id" extra by getUrl. isSurveyUrl and isSurveyPage
 * decide whether a URL is a survey page: the first by prefix or substring, the second also by
 * parsed scheme, host suffix and path. When the page calls result, a course-finish event is raised
 * from the plan, solution and survey ids stored as extras. When it calls getAppTicket, the stored
 * ticket is passed back only if the current page passes isSurveyPage.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.manager.CourseEventManager;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.luye.R;

import java.util.Locale;

public class Survey2WebActivity extends BaseWebViewActivity {

    @Override
    public void onPageFinishedEvent(WebView view, String url) {

    }

    /**
     * The switch always takes case 0, so the URL is the web host from CommonConstants plus the
     * survey path and id; with an empty surveyId it gives the bare prefix that isSurveyUrl and
     * isSurveyPage match against.
     */
    public static String getUrl(String surveyId) {
        String url = "http://";
        String baseHost = "";
        switch (0) {
            case 0:
                // the survey host is the backend's web host, from the URL setting
                url = "";
                // Drops the last character of WEB_HOST before "/survey/index.html" is appended.
                baseHost = CommonConstants.WEB_HOST.substring(0, CommonConstants.WEB_HOST.length() - 1);
                break;
            case 1:
                url = "https://";
                baseHost = "pre-hybrid.learning.example";
                break;
            case 2:
                baseHost = "local-hybrid.xm.campus.example";
                break;
            default:
                baseHost = "dev-hybrid.xm.campus.example";
                break;
        }
        return url + baseHost + "/survey/index.html?id=" + surveyId;
    }

    @Override
    public void initUrl() {
        // A "url" extra wins; the "id" extra is used only when no URL was passed. All three launch
        // methods set "url", so the fallback applies only to intents built elsewhere.
        baseUrl = getIntent().getStringExtra("url");
        if (baseUrl == null) {
            baseUrl = getUrl(getIntent().getStringExtra("id"));
        }
    }

    public static boolean isSurveyUrl(String url) {
        if (url == null) {
            return false;
        }
        // Matches by prefix of the configured survey URL, or by the survey path appearing anywhere
        // in the string, so it is a loose test used as a first filter.
        if (url.startsWith(getUrl("")) || url.contains("hybrid.xm.campus.example/survey/index.html") ||
                url.contains("hybrid.campus.learning.example/survey/index.html") ||
                url.contains("hybrid.learning.example/survey/index.html")) {
            return true;
        }
        return false;
    }

    private static boolean isSurveyPage(String url) {
        if (!isSurveyUrl(url)) {
            return false;
        }
        // URLs under the configured survey prefix are accepted without further parsing.
        if (url.startsWith(getUrl(""))) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        if (scheme == null || host == null || path == null || !path.startsWith("/survey/index.html")) {
            return false;
        }
        // Scheme and host are lowercased with Locale.US so the comparison does not depend on the
        // device locale.
        scheme = scheme.toLowerCase(Locale.US);
        if (!scheme.equals("https") && !scheme.equals("http")) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.endsWith("hybrid.xm.campus.example")
                || host.endsWith("hybrid.campus.learning.example")
                || host.endsWith("hybrid.learning.example");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title != null ? title : getString(R.string.survey));
    }

    public static void launch(Context context, String surveyId) {
        Intent intent = new Intent(context, Survey2WebActivity.class);
        intent.putExtra("url", getUrl(surveyId));
        context.startActivity(intent);
    }

    public static void launchByUrl(Context context, String surveyUrl, String title) {
        Intent intent = new Intent(context, Survey2WebActivity.class);
        intent.putExtra("url", surveyUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void launch(Context context, String planId, String solutionId, String chapterNodeId, String surveyId) {
        Intent intent = new Intent(context, Survey2WebActivity.class);
        // Course and chapter ids are sent empty. With planId "7", solutionId "8" and chapterNodeId
        // "9" the suffix is "&plan_id=7&solution_id=8&course_id=&chap_id=&chap_node_id=9", which
        // follows the "?id=" query in getUrl.
        String params = String.format(paramsFormat, planId, solutionId, "", "", chapterNodeId);
        intent.putExtra("url", getUrl(surveyId) + params);
        // Only this launch stores the id, planId and solutionId extras that result() needs.
        intent.putExtra("id", surveyId);
        intent.putExtra("planId", planId);
        intent.putExtra("solutionId", solutionId);
        context.startActivity(intent);
    }

    private static String paramsFormat = "&plan_id=%1$s&solution_id=%2$s&course_id=%3$s&chap_id=%4$s&chap_node_id=%5$s";

    @android.webkit.JavascriptInterface
    public void result() {
        FLog.d("Survey2WebActivity", "Survey has done");
        ThreadPool.getUIHandler().post(new com.jalvidor.lib.thread.Runnable() {
            @Override
            public void run() {
                try {
                    CourseEventManager courseEventManager = (CourseEventManager) appRuntime.getManager(4);
                    Intent intent = getIntent();
                    String id = intent.getStringExtra("id");
                    String planId = intent.getStringExtra("planId");
                    String solutionId = intent.getStringExtra("solutionId");
                    // Each id is parsed with Long.valueOf. If an extra is missing or not numeric,
                    // as after launch(Context, String) or launchByUrl, the parse throws, the catch
                    // logs it, and no finish event is raised.
                    courseEventManager.fireCourseFinish(Long.valueOf(planId), Long.valueOf(solutionId), Long.valueOf(id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void getAppTicket() {
        // The ticket is read on the calling thread and captured as final for the posted runnable.
        final String ticket = SharedPrefs.getInstance().getDefaultString("ticket");
        ThreadPool.getUIHandler().post(new com.jalvidor.lib.thread.Runnable() {
            // 注意这里必须要在UI线程中调用
            @Override
            public void run() {
                // The ticket is passed only while the WebView still exists and its current page
                // passes isSurveyPage; otherwise the request is only logged.
                if (webView == null || !isSurveyPage(webView.getUrl())) {
                    FLog.d("Survey2WebActivity", "getAppTicket() ignored for page outside survey host");
                    return;
                }
                // The ticket is inserted between single quotes in a javascript: URL that calls the
                // page's setAppTicket function.
                Survey2WebActivity.this.loadUrl("javascript:setAppTicket('" + ticket + "')");
            }
        });
    }
}
