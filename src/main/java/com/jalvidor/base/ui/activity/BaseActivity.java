/*
 * Base for the app's screens. It tracks each live instance in a static map of weak references
 * keyed by toString, pins the font scale to 1.0, fetches the shared ElnRuntime and fragment
 * manager, and logs each lifecycle step. Subclasses get launch data through onResolveIntent on a
 * fresh start and through onRestoreData on recreation. They save state through onSaveData, because
 * onSaveInstanceState and onRestoreInstanceState are final. On resume the screen becomes the
 * runtime's top activity and reports usage and analytics. finishAll closes every tracked screen,
 * and static helpers plus the recorded rootView handle the soft keyboard and overlay views.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.util.AppUsage;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.log.FLog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Keys come from toString, which is the class name plus a hex hash. Weak values mean a listed
     * screen is not kept alive by this map; each screen's entry is removed in onDestroy.
     */
    private static Map<String, WeakReference<BaseActivity>> activityMap = new HashMap<String, WeakReference<BaseActivity>>();
    protected static final String TAG = "BaseActivity";

    protected ElnRuntime appRuntime;

    protected FragmentManager fragmentManager;
    protected View rootView;

    protected BaseActivity activity;
    /**
     * Set after super.onResume, cleared before super.onPause, and read through isResume.
     */
    protected boolean resumed = false;
    protected boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityMap.put(this.toString(), new WeakReference<BaseActivity>(this));
        FLog.d(TAG, toString() + " onCreate()");

        appRuntime = (ElnRuntime) ((BaseApplication) this.getApplication()).getAppRuntime();
        fragmentManager = getSupportFragmentManager();
        // Runs inside super.onCreate, before any subclass code that follows it (such as inflating
        // layouts), so views see the fixed font scale.
        onRequestWindowFeature();
        activity = BaseActivity.this;

        // 根据savedInstanceState是否为null来选择将activity的状态恢复
        if (savedInstanceState == null) {
            // 如果没有saveInstanceState参数，那么是第一次启动
            onResolveIntent(this.getIntent());
        } else {
            // 否则从状态恢复
            onRestoreData(savedInstanceState);
        }

    }

    @Override
    public void setContentView(int layoutResId) {
        // The layout is inflated with a null parent and routed through setContentView(View), so
        // rootView is recorded whichever overload a subclass uses.
        setContentView(LayoutInflater.from(this).inflate(layoutResId, null));
    }

    @Override
    public void setContentView(View view) {
        this.rootView = view;
        super.setContentView(rootView);
    }

    protected void onRequestWindowFeature() {
        resetFontScale();
    }

    /**
     * 处理Activity创建时，传递过来的参数
     * 
     * @param intent
     */
    protected void onResolveIntent(Intent intent) {}

    /**
     * 从Bundle恢复参数
     * 
     * @param savedInstanceState
     */
    protected void onRestoreData(Bundle savedInstanceState) {}

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveData(outState);
        FLog.d(TAG, toString() + " onSaveInstanceState()");
    }

    /**
     * 将destroy的参数存放到Bundle
     * 
     * @param outState
     */
    protected void onSaveData(Bundle outState) {}

    @Override
    protected final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        FLog.d(TAG, toString() + " onRestoreInstanceState()");

        onRestoreData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        FLog.d(TAG, toString() + " onResume()");
        super.onResume();
        resumed = true;
        // Each resumed screen overwrites the runtime's top activity, and onPause leaves it set.
        appRuntime.setTopActivity(this);
        MobclickAgent.onResume(this);
        AppUsage.sendInUse();
    }

    @Override
    protected void onPause() {
        FLog.d(TAG, toString() + " onPause()");
        resumed = false;
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        FLog.d(TAG, toString() + " onStop()");
        super.onStop();
        AppUsage.sendCheckNotInUse();
    }

    @Override
    protected void onStart() {
        FLog.d(TAG, toString() + " onStart()");
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        FLog.d(TAG, toString() + " onDestroy()");
        // The entry is removed before super.onDestroy. The destroyed flag set here is what the
        // isDestroyed override returns, so it turns true at this same point.
        activityMap.remove(this.toString());
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isResume() {
        return resumed;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FLog.d(TAG, toString() + " onRestart()");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FLog.d(TAG, toString() + " onNewIntent()");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FLog.d(TAG, toString() + " onActivityResult()");

    }

    /**
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        FLog.d(TAG, toString() + " onBackPressed()");
        // The support FragmentManager throws IllegalStateException when back is handled after
        // state has been saved. The exception is logged, and the code below still hides the
        // keyboard and finishes.
        try {

            super.onBackPressed();
        } catch (IllegalStateException e) {
            FLog.e(TAG, e, null);
        }
        closeInputMethod(this);
        // finish runs even when super.onBackPressed has already finished or has popped a fragment
        // back-stack entry, so back always closes this screen.
        finish();
    }

    @Override
    public String toString() {
        // Serves as the activityMap key and, in BaseWebViewActivity, as the tag that matches
        // runtime responses. It follows hashCode, so it is identity-based unless a subclass
        // overrides hashCode.
        return this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
    }

    private void resetFontScale() {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = 1.00f; // 固定字体缩放，不随系统设置变化
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void closeInputMethod(BaseActivity activity) {
        // Returns early when nothing has focus, because the window token is taken from the focused
        // view.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // isActive() with no argument reports whether any view is currently active in the input
        // method.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void showSoftInput(BaseActivity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager mInputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard only when isActive() reports no active view; otherwise it does
        // nothing.
        if (!mInputMethodManager.isActive()) {
            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void finishAll() {
        try {
            if (activityMap != null) {
                // Finishes every listed screen that is not already finishing or destroyed, and
                // skips references that were already cleared. Afterwards all references and the
                // map are cleared. finish is asynchronous, so the later onDestroy removals find
                // the map already empty.
                Iterator<Entry<String, WeakReference<BaseActivity>>> iterator = activityMap
                        .entrySet()
                        .iterator();
                Entry<String, WeakReference<BaseActivity>> entry = null;
                WeakReference<BaseActivity> value = null;
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    value = entry.getValue();
                    if ((value == null) || (value.get() == null)) {
                        continue;
                    }
                    BaseActivity activity = value.get();
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.finish();
                    }
                    value.clear();
                }
                activityMap.clear();
            }
        } catch (Exception e) {
            FLog.e("finishAll", e, null);
        }

    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Adds the view to the root view if it is a RelativeLayout or FrameLayout,
     * otherwise to the window's decor view.
     * 
     * @param view
     */
    public void addToRootView(View view) {
        boolean flag = false;
        if (rootView != null) {
            if (rootView instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                ((RelativeLayout) rootView).addView(view, params);
                flag = true;
            } else if (rootView instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                ((FrameLayout) rootView).addView(view, params);
                flag = true;
            }
        }

        if (!flag) {
            // Fallback when rootView is null or is neither a RelativeLayout nor a FrameLayout. The
            // decor view is cast to FrameLayout, and the view is added over the whole window.
            FrameLayout rootView = (FrameLayout) getWindow().getDecorView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            rootView.addView(view, params);
        }

    }

    public void removeFromRootView(View view) {
        // Removes the view from both rootView and the decor view, covering either place
        // addToRootView may have used.
        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).removeView(view);
        }
        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frameLayout.removeView(view);
    }
}
