/*
 * Shows a bundled courseware page with exercises and hands it a JSON object once the page has
 * loaded. The arguments from newInstance carry a courseware name and exercise JSON; when either is
 * empty, the delegate's popCurrentEvent supplies the title or the parameters instead. On page
 * finish the parameters are kept only if they form a JSON object and are passed to the page's
 * initPage, and the page's result call sends the activity back.
 */
package com.jalvidor.base.ui.fragment.browser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalvidor.base.common.CommonConstants;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class BrowserBreakPracticeWebFragment extends BaseBrowserWebFragment {

    private static final String  url = "file:///android_asset/html/module/courseware/video/index.html";
    private        String  courseWareName;
    private        String  exerciseJson;

    /**
     * Empty arguments still give getArguments a Bundle, so onCreateContentView falls back to its
     * defaults.
     */
    public static BrowserBreakPracticeWebFragment newInstance() {
        BrowserBreakPracticeWebFragment fragment = new BrowserBreakPracticeWebFragment();
        Bundle                          args     = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public static BrowserBreakPracticeWebFragment newInstance(String courseWareName, String exerciseJson) {
        BrowserBreakPracticeWebFragment fragment = new BrowserBreakPracticeWebFragment();
        Bundle                          args     = new Bundle();
        args.putString("courseware_name", courseWareName);
        args.putString("exerciseJson", exerciseJson);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 处理json串  传值给h5使用
     */
    private String makeExaminationPaper(String jsonPaper) {
        // Keeps only a JSON object, re-serialized by Gson; an array or primitive such as "[1]"
        // becomes "", which later yields initPage().
        JsonElement parser = new JsonParser().parse(jsonPaper);
        if (parser != null && !parser.isJsonNull() && parser.isJsonObject()) {
            return parser.toString();
        }
        return "";

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Missing arguments become "", which selects the delegate fallbacks below.
        courseWareName = arguments.getString("courseware_name", "");
        exerciseJson = arguments.getString("exerciseJson", "");
        // popCurrentEvent is called only when no courseware name was passed.
        String title = TextUtils.isEmpty(courseWareName) ? mDelegate.popCurrentEvent().name : courseWareName;
        setTitle(title);
        // The base class inflates and configures the WebView here.
        return super.onCreateContentView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean isActionBarCoverContent() {
        // The title bar sits above the page instead of covering it.
        return false;
    }

    @Override
    public void onPageFinishedEvent(WebView webview, String url) {
        // Passed exercise JSON wins; otherwise the event's type field is used as the JSON text.
        String params = exerciseJson;
        if (TextUtils.isEmpty(params)) {
            params = mDelegate.popCurrentEvent().type;
        }
        params = makeExaminationPaper(params);
        // The parameters go in unquoted, so the page receives an object literal such as
        // initPage({"a":1}).
        loadUrl("javascript:initPage(" + params + ")");
    }

    @JavascriptInterface
    public void result(){
        // Bridge calls arrive off the UI thread, so going back is posted to it.
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                mActivity.onBackPressed();
            }
        });
    }

    @Override
    public void initUrl() {
        // Replaces the base defaults with the bundled page and the course host.
        localUrl = url;
        hostUrl = CommonConstants.COURSE_HOST;
    }

    @Override
    public void resumeCourse() {

    }

    @Override
    public void refreshView() {
        // Reloads the page already shown rather than loading localUrl again.
        String title = TextUtils.isEmpty(courseWareName) ? mDelegate.popCurrentEvent().name : courseWareName;
        setTitle(title);
        mWebView.reload();
    }

    @Override
    public void pauseCourse() {

    }

    @Override
    public boolean hasRead() {
        // This screen always counts as read.
        return true;
    }
}
