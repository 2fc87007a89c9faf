/*
 * Shows a bundled exam page with a bottom control bar holding menu and next buttons, and tracks
 * whether the exam is complete. After the page loads, the current event's key is passed to the
 * page's initPage as {"id": key}; the page's result call tells the delegate the course is
 * finished, and its quit call goes back. notifyCourseFinish sets the read flag and refreshView
 * clears it, and both refresh the next button through BrowserHomeActivity. Full screen is never
 * entered, so the bars always stay visible.
 */
package com.jalvidor.base.ui.fragment.browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.ui.activity.BrowserHomeActivity;
import com.jalvidor.base.ui.course.entity.BrowserEvent;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.luye.R;

import org.json.JSONObject;

public class BrowserExamPaperWebFragment extends BaseBrowserWebFragment {

    private static final String url = "file:///android_asset/html/module/courseware/exam/index.html";
    /**
     * Assigned in onCreateControlBarView, which runs after onCreateContentView; until then it is
     * null.
     */
    private              View   nextView;
    private final static String TAG = "BrowserExamPaperWebFragment";

    @Override
    public void resumeCourse() {
    }

    @Override
    public void refreshView() {
        // The read flag is cleared before the reload so the new page starts unread.
        mHasRead = false;
        mWebView.reload();
        BrowserEvent event = mDelegate.getCurrentEvent();
        setNextViewStatus();
        if (event != null) {
            setTitle(event.name);
        }
    }

    @Override
    public void pauseCourse() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private boolean mHasRead = false;

    @Override
    public boolean hasRead() {
        return mHasRead;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super must run first because it creates mWebView.
        View superView = super.onCreateContentView(inflater, container, savedInstanceState);
        BrowserEvent event = mDelegate.getCurrentEvent();
        //显示
        if (event != null) {
            setTitle(event.name);
        }
        //更改布局，为底部控制条留出空间
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.control_bar_height);
        mWebView.setLayoutParams(params);
        return superView;
    }

    @Override
    protected View onCreateControlBarView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browser_control_bar_exam, container, false);
        view.findViewById(R.id.control_menu).setOnClickListener(this);
        nextView = view.findViewById(R.id.control_next);
        nextView.setOnClickListener(this);
        // Called here because nextView has only just been assigned.
        setNextViewStatus();
        return view;
    }

    private void setNextViewStatus() {
        // Skipped before the control bar exists or when the activity is not a BrowserHomeActivity.
        if (nextView != null && mActivity instanceof BrowserHomeActivity) {
            ((BrowserHomeActivity) mActivity).refreshNavigateStatus(nextView);
        }
    }

    @Override
    public boolean isActionBarCoverContent() {
        return false;
    }

    @Override
    public void onPageFinishedEvent(WebView webview, String url) {
        // With no current event the NullPointerException is caught and the page gets initPage({}).
        JSONObject json = new JSONObject();
        try {
            json.put("id", mDelegate.getCurrentEvent().key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadUrl("javascript:initPage(" + json.toString() + ")");
    }


    //js方法，直接返回
    @JavascriptInterface
    public void quit() {
        // Bridge calls arrive off the UI thread, so going back is posted to it.
        FLog.d(TAG, "BrowserExamPaperWebFragment quit");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.onBackPressed();
            }
        });
    }

    //课件已读，手动完成阅读
    @JavascriptInterface
    public void result() {
        FLog.d(TAG, "BrowserExamPaperWebFragment readCourseWare");
        // The finish notice to the delegate is posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDelegate.onCourseFinish();
            }
        });
    }

    @Override
    public void initUrl() {
        // Replaces the base defaults with the bundled exam page and the course host.
        localUrl = url;
        hostUrl = CommonConstants.COURSE_HOST;
    }

    @Override
    public void showFullScreen(boolean fullScreen) {
        // Always passes false, so both bars are shown whatever is asked.
        super.showFullScreen(false);
    }

    @Override
    public void onClick(View v) {
        // super handles the title bar buttons; the switch handles the control bar ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.control_menu:
                mDelegate.exitCourse();
                break;
            case R.id.control_next:
                // Playing the next item needs the activity to be a BrowserHomeActivity.
                if (mActivity instanceof BrowserHomeActivity) {
                    ((BrowserHomeActivity) mActivity).playNext();
                }
                break;
        }
    }

    @Override
    public void notifyCourseFinish(boolean status) {
        // Marks the exam read after updating the next button.
        setNextViewStatus();
        mHasRead = true;
    }
}
