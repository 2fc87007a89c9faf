/*
 * Keeps the ad fragment's dot indicators matched to its ad list and restarts the five-second
 * auto-advance timer each time scrolling settles. Pages map onto ads by modulo, so the pager's
 * page count can be larger than the number of ads.
 */
package com.jalvidor.base.ui.fragment;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvidor.lib.util.EnvironmentUtils;
import com.jalvidor.luye.R;

class AdPageChangeListener implements ViewPager.OnPageChangeListener {

    final AdFragment fragment;

    AdPageChangeListener(AdFragment frag) {
        fragment = frag;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The dot count is reconciled with the ad count on every selection, so the dots stay
        // correct even if the ad list has changed since they were built.
        int index = fragment.indicatorLayout.getChildCount();
        int indicatorSize1 = fragment.ads.size();
        // Example: with 3 ads, page 7 gives dot 7 % 3 = 1.
        final int index1 = position % indicatorSize1;
        if (index > indicatorSize1) {
            // Surplus dots are removed from the end, which keeps the first ads.size() children
            // aligned with the ads.
            fragment.indicatorLayout.removeViews(indicatorSize1, index - indicatorSize1);
        } else if (indicatorSize1 > index) {
            for (int i = 0; i < indicatorSize1 - index; i++) {
                ImageView iv = new ImageView(fragment.mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(EnvironmentUtils.dip2px(8.0F), 0,
                        EnvironmentUtils.dip2px(8.0F), 0);
                iv.setLayoutParams(params);
                iv.setImageResource(R.drawable.dot_selector);
                fragment.indicatorLayout.addView(iv);
            }
        }

        for (int i = 0; i < indicatorSize1; i++) {
            ImageView v = (ImageView) fragment.indicatorLayout.getChildAt(i);
            // Exactly one dot, the one for the current ad, is selected and all others are cleared.
            v.setSelected(index1 == i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Removing pending messages first means only one advance is ever queued, so repeated
            // idle states cannot stack up several page jumps.
            fragment.handler.removeCallbacksAndMessages(null);
            // Message 0 is handled by AdFragmentHandler, which moves the pager to the next page.
            fragment.handler.sendEmptyMessageDelayed(0, 5000);
        }
    }
}
