/*
 * Hosts a single HomeLiveFragment in fl_live_content and registers a LiveCallback that passes
 * live-list answers to it. initViews reuses a fragment the fragment manager already holds under
 * LIVE_TAG, or else creates one. The observer is registered in initViews and removed in onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.ui.fragment.HomeLiveFragment;
import com.jalvidor.luye.R;

/**
 * 直播main
 *
 */
public class LiveActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LiveActivity.class);
        context.startActivity(intent);
    }

    /**
     * Null until initViews assigns it; LiveCallback checks for null before forwarding.
     */
    HomeLiveFragment liveFragment = null;

    private StudyApiResponseObserver callback = new LiveCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live);

        initViews();
    }

    private void initViews() {
        appRuntime.registerObserver(callback);

        liveFragment = (HomeLiveFragment) fragmentManager.findFragmentByTag("LIVE_TAG");
        if (liveFragment == null) {
            liveFragment = new HomeLiveFragment();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment restored by the fragment manager is reused and shown; a new one is added.
        if (!liveFragment.isAdded()) {
            // commitAllowingStateLoss commits even after the activity's state is saved, though
            // such a commit may be lost if that state is restored.
            transaction.add(R.id.fl_live_content, liveFragment, "LIVE_TAG").commitAllowingStateLoss();
        } else {
            transaction.show(liveFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(callback);
    }
}
