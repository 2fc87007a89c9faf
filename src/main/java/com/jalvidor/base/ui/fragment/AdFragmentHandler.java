/*
 * Advances the ad pager by one page on message 0, the auto-advance message that
 * AdPageChangeListener posts after five idle seconds, and on message 1 drops every pending message
 * before telling the hosting GuideAdActivity to exit.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.jalvidor.base.ui.activity.GuideAdActivity;

class AdFragmentHandler extends Handler {

    final AdFragment fragment;

    AdFragmentHandler(AdFragment frag) {
        fragment = frag;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                fragment.viewPager.setCurrentItem(fragment.viewPager.getCurrentItem() + 1);
                break;
            case 1:
                // Clearing the queue first stops a queued advance from firing after the exit has
                // begun.
                fragment.handler.removeCallbacksAndMessages(null);
                ((GuideAdActivity) fragment.mActivity).exitAct2(false);
                break;
        }
    }
}
