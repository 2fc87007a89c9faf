/*
 * Shows the current event's web page with a control bar that tracks reading time on a scale of
 * TIME_COUNT. When the page finishes or the fragment resumes, sendMessage either shows a one-time
 * guide, posts a TimeRunnable after one second, or fills the bar when the event is already read.
 * Pausing removes the pending runnable. Title, share state and URL come from the delegate's
 * current event, and the control bar's buttons go to the delegate for exit, orientation and full
 * screen.
 */
package com.jalvidor.base.ui.fragment.browser;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.ui.course.entity.BrowserEvent;
import com.jalvidor.base.ui.course.ui.H5ControlBarListener;
import com.jalvidor.base.ui.course.ui.H5ControlBarView;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.luye.R;

public class BrowserH5Fragment extends BaseBrowserWebFragment implements H5ControlBarListener {

    public static final String  TAG = BrowserH5Fragment.class.getSimpleName();
    /**
     * Key for the first-use flag in the base class.
     */
    private static final String KEY_FIRST_LOOK      = "is_first_look_h5_v1";                 //是否首次观看
    private static final int    VERSION             = 1;                                     //首次观看的版本
    private static final int    TIME_COUNT          = 10;                                    //最多阅读10分钟
    H5ControlBarView mControlBarView;
    int              stayTime           = 0;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setTitle works here because the base class inflates the title bar before asking for
        // content.
        BrowserEvent event = mDelegate.getCurrentEvent();
        if (event != null) {
            setTitle(event.title);
            setShareState(event.shareable);
        }
        return super.onCreateContentView(inflater, container, savedInstanceState);
    }

    @Override
    protected View onCreateControlBarView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once and reused; the bar starts at 1 of 10, shown as "1' / 10'".
        if (mControlBarView == null) {
            mControlBarView = new H5ControlBarView(mActivity);
            mControlBarView.setSeekBarMax(TIME_COUNT);
            setProgress(1);
            mControlBarView.setControlBarCallback(this);
        }
        return mControlBarView;
    }

    @Override
    protected void initUrl() {
        // Reads the current event without a null check, so a current event must exist before the
        // view is created.
        localUrl = mDelegate.getCurrentEvent().url;
        hostUrl = CommonConstants.COURSE_HOST;
    }

    @Override
    public void onPageFinishedEvent(WebView webview, String url) {
        // Runs only when the fragment is visible and active.
        if (!this.isHidden() && isActive()) {
            //自动化处理，必须要在页面加载完毕后
            sendMessage();
        }
    }

    final void sendMessage() {
        // The same mRunnable is posted each time, so removing it first stops a page finish and a
        // resume from queuing it twice.
        removeMessage();
        // The flag is stored before pausing, so the guide with its landscape and portrait images
        // is shown only once.
        if (isFirstUse()) {
            setFirstUseFalse();
            pauseCourse();
            mDelegate.setPlayState(R.drawable.icon_guide_browser_h5_land, R.drawable.icon_guide_browser_h5_port);
        } else {
            // Unread events start the timer after 1000 ms; read ones jump straight to full
            // progress.
            if (!hasRead()) {
                ThreadPool.getUIHandler().postDelayed(mRunnable, 1000);
            } else {
                setProgress(TIME_COUNT);
            }
        }
    }

    final void removeMessage() {
        ThreadPool.getUIHandler().removeCallbacks(mRunnable);
    }

    /**
     * One instance per fragment, so removeCallbacks always finds what was posted.
     */
    private TimeRunnable mRunnable = new TimeRunnable(this);

    /**
     * The label shows progress against the maximum, e.g. 3 gives "3' / 10'".
     */
    final void setProgress(int progress) {
        if (mControlBarView != null) {
            mControlBarView.setSeekBarProgress(progress);
            mControlBarView.setText(progress + "' / " + TIME_COUNT + "'");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments do not restart the timer.
        if (!this.isHidden()) {
            resumeCourse();
        }
    }

    @Override
    public void resumeCourse() {
        sendMessage();
    }

    @Override
    public void refreshView() {
        // Takes title, share state and URL from the new event, stops the timer, resets stayTime,
        // shows 10 or 1 by read state, then loads the URL.
        BrowserEvent event = mDelegate.getCurrentEvent();
        if (event != null) {
            setTitle(event.title);
            setShareState(event.shareable);
            localUrl = event.url;
        }
        removeMessage();
        stayTime = 0;
        if (hasRead()) {
            setProgress(TIME_COUNT);
        } else {
            setProgress(1);
        }
        loadUrl(localUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer whenever the fragment pauses.
        pauseCourse();
    }

    @Override
    public void pauseCourse() {
        removeMessage();
    }

    @Override
    public boolean needCheckRead() {
        // Returns false, unlike the base default of true.
        return false;
    }

    @Override
    public boolean hasRead() {
        // Read state is the current event's selected flag, with no null check.
        return mDelegate.getCurrentEvent().selected;
    }

    @Override
    protected String getFirstUseKey() {
        return KEY_FIRST_LOOK;
    }

    @Override
    protected boolean isAddHeader() {
        // Returns false, unlike the base default of true.
        return false;
    }

    @Override
    public void onMenuClick() {
        mDelegate.exitCourse();
    }

    @Override
    public void onFullScreenClick() {
        mDelegate.toggleOrientation();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The zoom icon follows the new orientation.
        int orientation = newConfig.orientation;
        if (mControlBarView != null) {
            mControlBarView.updateZoomIcon(orientation);
        }
    }

    @Override
    public void onRefreshClick() {
        // Reloads the page currently shown.
        mWebView.reload();
    }

    @Override
    public void onShowBar() {
        // needFullScreen is true while the title bar is visible, so a tap with the bars shown asks
        // for full screen and a tap with them hidden asks to leave it.
        mDelegate.setFullScreen(needFullScreen(), true);
    }

    @Override
    public void showFullScreen(boolean fullScreen) {
        // Hides or shows the control bar through setBarVisible instead of the base class's
        // visibility toggling, and the title bar as the base class does.
        if (fullScreen) {
            hideTitleBar();
            if (mControlBarView != null) {
                mControlBarView.setBarVisible(false);
            }
        } else {
            showTitleBar();
            if (mControlBarView != null) {
                mControlBarView.setBarVisible(true);
            }
        }
    }
}
