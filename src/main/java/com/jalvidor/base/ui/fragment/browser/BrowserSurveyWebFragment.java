/*
 * Shows a survey page in a web view and reports back to the course host. initUrl builds the page
 * address from the current event. The page calls result() when the survey is done and quit() to
 * leave, and both switch to the UI thread before touching the fragment or host. mHasRead is the
 * only state: result and the host's notifyCourseFinish set it, and refreshView alone clears it
 * before rebuilding the address and reloading.
 */
package com.jalvidor.base.ui.fragment.browser;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.ui.activity.Survey2WebActivity;
import com.jalvidor.base.ui.course.entity.BrowserEvent;

/**
 * A survey node of a course: the survey page, told the plan, course and chapter it belongs to.
 * The page's result() reads the node.
 */
public class BrowserSurveyWebFragment extends BaseBrowserWebFragment {

    /**
     * False until the page reports a result or the host marks the node finished; hasRead hands it
     * to the host.
     */
    private boolean mHasRead = false;

    @Override
    protected void initUrl() {
        BrowserEvent event = mDelegate.getCurrentEvent();
        // Five event fields fill the query placeholders in the order they are numbered, so
        // swapping two arguments sends the wrong value to the page.
        localUrl = Survey2WebActivity.getUrl(event.key)
                + String.format("&plan_id=%1$s&solution_id=%2$s&course_id=%3$s&chap_id=%4$s&chap_node_id=%5$s",
                event.cover, event.author, event.code, event.subtitle, event.summary);
        hostUrl = CommonConstants.WEB_HOST;
        setTitle(event.title);
    }

    @Override
    public void onPageFinishedEvent(WebView webview, String url) {
    }

    @JavascriptInterface
    public void result() {
        // WebView calls JavaScript interface methods off the UI thread, so the flag and the host
        // callback are posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHasRead = true;
                mDelegate.onCourseFinish();
            }
        });
    }

    @JavascriptInterface
    public void quit() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.onBackPressed();
            }
        });
    }

    @Override
    public boolean isActionBarCoverContent() {
        return false;
    }

    @Override
    public boolean hasRead() {
        return mHasRead;
    }

    @Override
    public void pauseCourse() {
    }

    @Override
    public void resumeCourse() {
    }

    @Override
    public void refreshView() {
        // Clearing first lets a reopened node be read again once the reloaded page calls result.
        mHasRead = false;
        initUrl();
        loadUrl(localUrl);
    }

    @Override
    public void notifyCourseFinish(boolean status) {
        mHasRead = true;
    }
}
