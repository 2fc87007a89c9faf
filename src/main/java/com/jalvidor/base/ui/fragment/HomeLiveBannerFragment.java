/*
 * Shows live-event banners in a ViewPager that advances every five seconds and keeps a row of dot
 * indicators in step with the current page. Banners are requested in onCreateView, and again
 * whenever loadBanners is called. They arrive through dataListener, which refills the ads list the
 * adapter holds. The pager starts at a large multiple of the banner count so it can keep
 * advancing, and the dot shown is the page position modulo the count. The timer is armed in
 * onResume and cleared in onPause and onDestroy.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.entity.LiveBannerEn;
import com.jalvidor.base.ui.magazine.ForegroundToBackgroundTransformer;
import com.jalvidor.lib.util.EnvironmentUtils;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class HomeLiveBannerFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener {

    ViewPager mAdPager;
    LiveAdPagerAdapter mAdAdapter;
    /**
     * Number of banners from the last successful load; the timer only moves the pager when this is
     * at least 2.
     */
    int mAdCount;
    private LinearLayout mAdIndicatorLy;

    /**
     * The same list instance is given to the adapter, so loads clear and refill it in place rather
     * than replacing it.
     */
    List<LiveBannerEn> ads = new ArrayList<>();

    /**
     * Set once the pager has jumped to its far start position; later loads with two or more
     * banners keep the current page.
     */
    boolean mAutoStart = false;

    /**
     * Each message advances one page and then posts the next message, so a single queued message
     * keeps the loop alive until cancelScheduledPage removes it. The next message is posted even
     * when there are fewer than two banners.
     */
    private Handler mAdPagerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mAdPager != null) {
                // 自动无限滚动
                int count = mAdCount;
                if (count >= 2) {
                    mAdPager.setCurrentItem(mAdPager.getCurrentItem() + 1);
                }
            }
            scheduleNextPage();
            return true;
        }
    });

    private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {
        @Override
        public void onLiveBanners(boolean success, ApiResult<List<LiveBannerEn>> response) {
            List<LiveBannerEn> list = response.data;
            if (success && list != null) {
                ads.clear();
                ads.addAll(list);
                mAdAdapter.notifyDataSetChanged();
                mAdCount = ads.size();
                // Example: a first load with 3 banners jumps to page 300, and 300 % 3 = 0
                // highlights the first dot. A single banner goes to page 0.
                if (!mAutoStart && mAdCount >= 2) {
                    // start far from position 0 so the pager can scroll in both directions
                    mAutoStart = true;
                    mAdPager.setCurrentItem(mAdCount * 100);
                } else if (mAdCount == 1) {
                    mAdPager.setCurrentItem(0);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_live_banner, container, false);

        mAdPager = (ViewPager) view.findViewById(R.id.vp_ad);
        mAdPager.setPageMargin(EnvironmentUtils.dip2px(8));
        mAdPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdPager.setOnPageChangeListener(this);
        mAdPager.setPageTransformer(true,
                new ForegroundToBackgroundTransformer());
        mAdPager.setOffscreenPageLimit(3);
        mAdAdapter = new LiveAdPagerAdapter(ads);
        mAdPager.setAdapter(mAdAdapter);
        mAdIndicatorLy = (LinearLayout) view.findViewById(R.id.ll_ad_indicator);

        appRuntime.registerObserver(dataListener);
        loadBanners();
        return view;

    }

    /**
     * Posts message what 0 after 5000 ms; cancelScheduledPage removes every pending what-0
     * message.
     */
    final void scheduleNextPage() {
        mAdPagerHandler.sendEmptyMessageDelayed(0, 5000);
    }

    private void cancelScheduledPage() {
        mAdPagerHandler.removeMessages(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleNextPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelScheduledPage();
    }

    @Override
    public void onDestroy() {
        // Unregistered here rather than in onDestroyView, so a load that finishes while the view
        // is gone still updates the adapter and pager fields.
        appRuntime.unregisterObserver(dataListener);
        cancelScheduledPage();
        super.onDestroy();
    }

    public void loadBanners() {
        StudyApiManager manager = (StudyApiManager) appRuntime
                .getManager(3);
        manager.loadLiveBanner();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int childCount = mAdIndicatorLy.getChildCount();
        int size = ads.size();
        // Maps the large virtual position to a real banner; for example, position 301 with 3
        // banners gives dot 1.
        int indicatorIndex = position % size;

        // Trims or adds indicator ImageViews so there is exactly one per banner before each dot is
        // set to the selected or normal image.
        if (childCount > size) {
            mAdIndicatorLy.removeViews(size, childCount - size);
        } else if (size > childCount) {
            for (int i = 0; i < size - childCount; i++) {
                ImageView iv = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(EnvironmentUtils.dip2px(8), 0, EnvironmentUtils.dip2px(8), 0);
                iv.setLayoutParams(params);
                mAdIndicatorLy.addView(iv);
            }
        }
        for (int i = 0; i < size; i++) {
            ImageView iv = (ImageView) mAdIndicatorLy.getChildAt(i);
            if (i == indicatorIndex) {
                iv.setImageResource(R.drawable.icon_ad_live_selected);
            } else {
                iv.setImageResource(R.drawable.icon_ad_live_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
