/*
 * Runs a looping, auto-advancing ad carousel inside a supplied root view. The constructor finds
 * the pager and the indicator row, attaches a page listener, and then requests ads from the home
 * manager. updateAds replaces the list and builds a new AdPagerAdapter, which reads ads, adCount,
 * context and placeholderRes directly from this object. While autoPlay is true, a Handler moves
 * the pager forward one page every 5000 ms. Pause and resume only flip that flag, so the timer
 * keeps running; stopAutoScroll removes the pending message and ends the loop.
 */
package com.jalvidor.base.ui.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.ui.home.entity.HomeBannerEn;
import com.jalvidor.lib.util.EnvironmentUtils;
import com.jalvidor.luye.R;

import java.util.ArrayList;

/**
 * 封装advertisement轮播图
 */
public class AdBanner {

    /**
     * Row of dot ImageViews; on each page selection its children are grown or trimmed to match
     * ads.size().
     */
    ViewGroup indicatorLayout;
    private AdPagerAdapter adapter;

    ViewPager viewPager;
    /**
     * These fields are package-private because AdPagerAdapter reads ads, adCount, placeholderRes
     * and context directly.
     */
    ArrayList<HomeBannerEn> ads = new ArrayList<>();

    boolean autoPlay = true;
    /**
     * Captured when the adapter is built; the adapter maps pager positions onto the list with
     * modulo this value.
     */
    int adCount = 1;
    /**
     * 0 means no placeholder was given; the adapter then substitutes the default ad drawable the
     * first time it builds a page.
     */
    int placeholderRes = 0;
    Context context;

    Handler handler;

    private View rootView;

    public AdBanner(Context context, View rootView, int placeholderImageId) {
        this.context = context;
        this.rootView = rootView;
        placeholderRes = placeholderImageId;
        initViews();
        initRuntimeManager();
    }

    /**
     * 拉取平台广告
     */
    private void initRuntimeManager() {
        HomeManager mHomeManager = (HomeManager) ElnApplication.getInstance().getAppRuntime().getManager(1);
        mHomeManager.fetchAdvertisement(3);
    }

    public void initViews() {
        indicatorLayout = (ViewGroup) rootView.findViewById(R.id.ll_ad_indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_ad);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                int childCount = indicatorLayout.getChildCount();
                int adsCount = ads.size();
                // Pager positions are virtual (up to Integer.MAX_VALUE with two or more ads), so
                // modulo maps them back to a list index; e.g. with 3 ads, page 301 gives index 1.
                final int currentPosition = position % adsCount;

                // Keeps exactly one indicator per ad: extras are removed from the end, and missing
                // ones are appended as blank ImageViews with 8dp side margins.
                if (childCount > adsCount) {
                    indicatorLayout.removeViews(adsCount, childCount - adsCount);
                } else if (adsCount > childCount) {
                    for (int i = 0; i < adsCount - childCount; i++) {
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        //采用绝对尺寸
                        params.setMargins(EnvironmentUtils.dip2px(8), 0, EnvironmentUtils.dip2px(8), 0);
                        imageView.setLayoutParams(params);
                        indicatorLayout.addView(imageView);
                    }
                }

                // Only the dot at currentPosition gets the selected icon; every other dot is reset
                // to the normal one.
                for (int i = 0; i < adsCount; i++) {
                    ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);

                    if (i == currentPosition) {
                        imageView.setImageResource(R.drawable.icon_ad_selected);
                    } else {
                        imageView.setImageResource(R.drawable.icon_ad_normal);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void setupAds() {
        adCount = ads.size();


        // A fresh adapter is built so that getCount reflects the new list.
        adapter = new AdPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // Starting at adCount*100 lands on list index 0 far from position 0, so the user can swipe
        // backward too; e.g. 4 ads start at page 400. With 0 or 1 ad, the adapter count equals the
        // list size and no jump is made.
        if (adCount > 1) {
            viewPager.setCurrentItem(adCount * 100);
        }
        startAutoScroll();
    }

    protected void startAutoScroll() {
        // Clears pending ticks of the previous handler so that repeated setupAds calls don't stack
        // several 5-second loops.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (autoPlay) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                // Re-posts itself whatever autoPlay is, so pausing keeps the timer alive and
                // resuming takes effect at the next tick.
                handler.sendEmptyMessageDelayed(0, 5000);
                return true;
            }
        });
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * Starts automatic scroll of AD images
     */
    public void resumeAutoScroll() {
        autoPlay = true;
    }

    /**
     * Stops automatic scroll of AD images
     */
    public void pauseAutoScroll() {
        autoPlay = false;
    }

    public void stopAutoScroll() {
        // Removing message 0 breaks the self-reposting chain; only startAutoScroll (via setupAds)
        // starts it again.
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    public void updateAds(boolean isSuccess, ArrayList<HomeBannerEn> advertisements) {
        if (isSuccess && advertisements != null) {
            // Failed or null results leave the current ads and adapter untouched; on success the
            // given list is stored as the new ads.
            this.ads = advertisements;
            this.setupAds();
        }
    }
}
