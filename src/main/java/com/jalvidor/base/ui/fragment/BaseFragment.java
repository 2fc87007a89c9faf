package com.jalvidor.base.ui.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.ui.activity.BaseActivity;

/**
 * Base of the app's fragments: the hosting activity, the runtime of managers, and the host seen as
 * the delegate type T.
 */
public abstract class BaseFragment<T> extends Fragment {

    public BaseActivity mActivity;
    public T mDelegate;
    public ElnRuntime appRuntime;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
        mDelegate = (T) activity;
        appRuntime = (ElnRuntime) ElnApplication.getInstance().getAppRuntime();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        mDelegate = null;
    }

    /** The fragment is shown and its host is neither finishing nor gone. */
    public boolean isActive() {
        return isAdded() && !isHidden() && mActivity != null && !mActivity.isFinishing();
    }

    /** Returns true when the fragment consumed the back key. */
    public boolean onBackPressed() {
        return false;
    }
}
