/*
 * Builds a browser screen from a title bar, an optional content view and an optional bottom
 * control bar, all placed in one RelativeLayout that subclasses fill through hook methods.
 * onCreateView inflates the title bar first, then asks onCreateContentView and
 * onCreateControlBarView for their views, and isActionBarCoverContent decides whether the title
 * bar overlays the content or sits above it. The show and hide methods switch the bars'
 * visibility, and a stored flag under getFirstUseKey records whether the screen has been seen. The
 * title bar's left button goes back, and its right button shares the current event when the
 * delegate is a BrowserHomeActivity.
 */
package com.jalvidor.base.ui.fragment.browser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.ui.activity.BrowserHomeActivity;
import com.jalvidor.base.ui.activity.SettingActivity;
import com.jalvidor.base.ui.course.entity.BrowserEvent;
import com.jalvidor.base.ui.fragment.BaseFragment;
import com.jalvidor.luye.R;

public abstract class BaseBrowserFragment<T> extends BaseFragment<T> implements View.OnClickListener {

    /**
     * These views are assigned only in onCreateView and stay null before it runs, which is why the
     * show and hide methods check for null.
     */
    protected RelativeLayout mRootView;
    protected View mTitleBar;
    protected View mContentView;
    protected View mControlBar;

    private TextView mTitleView;
    private ImageView mRightBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTitleBar = inflater.inflate(R.layout.browser_title_layout, container, false);
        mTitleBar.findViewById(R.id.left_btn).setOnClickListener(this);
        mTitleView = (TextView) mTitleBar.findViewById(R.id.title);
        mRightBtn = (ImageView) mTitleBar.findViewById(R.id.right_btn);
        // The share button starts GONE, so it takes no room until setShareState(true) shows it.
        mRightBtn.setBackgroundResource(R.drawable.btn_share);
        mRightBtn.setVisibility(View.GONE);
        mRightBtn.setOnClickListener(this);

        // The root is built in code, so the order of addView calls sets drawing order: children
        // added later draw on top of earlier ones.
        mRootView = new RelativeLayout(mActivity);
        mRootView.setBackgroundColor(getResources().getColor(R.color.browser_bg));
        // The title bar and mTitleView already exist at this point, so subclasses may call
        // setTitle from inside onCreateContentView.
        mContentView = onCreateContentView(inflater, container, savedInstanceState);
        mControlBar = onCreateControlBarView(inflater, container, savedInstanceState);

        // Covering mode adds the content first so the title bar draws over it; otherwise the
        // content is placed below the view whose id is title_rl.
        if (isActionBarCoverContent()) {
            if (mContentView != null) {
                mRootView.addView(mContentView);
            }
            mRootView.addView(mTitleBar);
        } else {
            mRootView.addView(mTitleBar);
            if (mContentView != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.title_rl);
                mRootView.addView(mContentView, params);
            }
        }

        // The control bar is pinned to the bottom and added last so it draws over the content,
        // which still fills the parent and is not shortened by it.
        if (mControlBar != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mRootView.addView(mControlBar, params);
        }

        return mRootView;
    }

    /**
     * Default true; subclasses return false to put the content below the title bar.
     */
    protected boolean isActionBarCoverContent() {
        return true;
    }

    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected View onCreateControlBarView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected String getFirstUseKey() {
        return "";
    }

    /**
     * True only when the key is non-empty and no false has been stored under it; with the default
     * empty key this is always false, so the first-use flow stays off unless a subclass supplies a
     * key.
     */
    protected boolean isFirstUse() {
        String key = getFirstUseKey();
        return !TextUtils.isEmpty(key) && SharedPrefs.getInstance().getDefaultBoolean(key, true);
    }

    /**
     * Stores false under the key so later isFirstUse calls return false; an empty key writes
     * nothing.
     */
    protected void setFirstUseFalse() {
        String key = getFirstUseKey();
        if (!TextUtils.isEmpty(key)) {
            SharedPrefs.getInstance().putDefaultBoolean(key, false).commit();
        }
    }

    public void showTitleBar() {
        if (mTitleBar != null && mTitleBar.getVisibility() != View.VISIBLE) {
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's layout space, so views positioned relative to it
     * do not move.
     */
    public void hideTitleBar() {
        if (mTitleBar != null && mTitleBar.getVisibility() != View.INVISIBLE) {
            mTitleBar.setVisibility(View.INVISIBLE);
        }
    }

    public void showControlBar() {
        if (mControlBar != null && mControlBar.getVisibility() != View.VISIBLE) {
            mControlBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideControlBar() {
        if (mControlBar != null && mControlBar.getVisibility() != View.INVISIBLE) {
            mControlBar.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitle(CharSequence title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * 是否全屏
     */
    public void showFullScreen(boolean fullScreen) {
        // true hides both bars and false shows both; each call is a no-op for a bar that is null
        // or already in that state.
        if (fullScreen) {
            hideTitleBar();
            hideControlBar();
        } else {
            showTitleBar();
            showControlBar();
        }
    }

    /**
     * True while the title bar is visible, i.e. while the screen is not yet full screen; mTitleBar
     * must already be created.
     */
    protected boolean needFullScreen() {
        return mTitleBar.getVisibility() == View.VISIBLE;
    }

    public abstract boolean hasRead();

    protected void setShareState(boolean status) {
        if (status) {
            mRightBtn.setVisibility(View.VISIBLE);
        } else {
            mRightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Empty by default; subclasses override it to react when a course is marked finished.
     */
    public void notifyCourseFinish(boolean status) {

    }

    @Override
    public void onClick(View v) {
        // The left button hands off to the activity's own back handling.
        if (v.getId() == R.id.left_btn) {
            mActivity.onBackPressed();
        } else if (v.getId() == R.id.right_btn) {
            // Sharing needs the delegate to be a BrowserHomeActivity and a current event; the text
            // fills node_share_content with the app name, the event title and the event url, in
            // that order.
            if (mDelegate instanceof BrowserHomeActivity) {
                BrowserEvent event = ((BrowserHomeActivity) mDelegate).getCurrentEvent();
                if (event != null) {
                    String title = mActivity.getString(R.string.app_name);
                    String content = String.format(mActivity.getString(R.string.node_share_content), title, event.title, event.url);

                    SettingActivity.share(mActivity, title, content);
                }
            }
        }
    }

    /**
     * 暂停课程
     */
    public abstract void pauseCourse();

    /**
     * 恢复课程
     */
    public abstract void resumeCourse();

    /**
     * 刷新页面
     */
    public abstract void refreshView();

    /**
     * Default true; BrowserH5Fragment returns false.
     */
    public boolean needCheckRead() {
        return true;
    }
}
