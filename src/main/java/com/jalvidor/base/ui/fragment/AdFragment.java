/*
 * Shows start-up advertisements in a ViewPager and hands control back to the GuideAdActivity host.
 * onCreateView wires the pager and asks HomeManager for the ads. The result comes back through
 * setAdvertisements, which fills the list, refreshes the adapter and page handling, and posts
 * handler messages: 0 after 5000 ms, and 1 either at once on failure or after SHOW_TIME when
 * autoExit is set. A tap on the skip view or destruction of the fragment clears every pending
 * message.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.ui.activity.GuideAdActivity;
import com.jalvidor.base.ui.home.entity.HomeBannerEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;

/**
 * The start-up ads: the pages turn every 5 s, and after a while (or on skip) the host moves on.
 */
public class AdFragment extends BaseFragment implements View.OnClickListener {

    private static final long SHOW_TIME = 3000;

    ViewPager viewPager;
    LinearLayout indicatorLayout;
    final ArrayList<HomeBannerEn> ads = new ArrayList<HomeBannerEn>();
    /**
     * Same list object as ads, so bannerCount and anything reading banners see what
     * setAdvertisements put into ads.
     */
    final ArrayList<HomeBannerEn> banners = ads;
    int bannerCount;
    int placeholderRes;
    final AdFragmentHandler handler = new AdFragmentHandler(this);
    private AdPagerAdapter adapter;
    private boolean autoExit;

    public static AdFragment newInstance(boolean autoExit) {
        AdFragment fragment = new AdFragment();
        Bundle args = new Bundle();
        args.putBoolean("auto_exit", autoExit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments count as false, so a fragment built without newInstance never arms the
        // timed message 1.
        autoExit = getArguments() != null && getArguments().getBoolean("auto_exit");
        View view = inflater.inflate(R.layout.fragment_ad, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.ad_viewpager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.ll_ad_indicator);
        view.findViewById(R.id.text_count_left).setOnClickListener(this);
        adapter = new AdPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new AdPageChangeListener(this));
        ((HomeManager) appRuntime.getManager(1)).fetchHomePageAdvertisement();
        return view;
    }

    public void setAdvertisements(boolean success, ArrayList<HomeBannerEn> list) {
        // A result that arrives before onCreateView has set up the pager is dropped.
        if (viewPager == null) {
            return;
        }
        if (!success || list == null || list.isEmpty()) {
            // On failure or an empty list, message 1 goes out at once, whether or not autoExit is
            // set.
            handler.sendEmptyMessage(1);
            return;
        }
        ads.clear();
        ads.addAll(list);
        bannerCount = banners.size();
        adapter.notifyDataSetChanged();
        // Runs the page-selected handling by hand for the page already showing, so whatever it
        // updates matches the new list.
        new AdPageChangeListener(this).onPageSelected(viewPager.getCurrentItem());
        handler.sendEmptyMessageDelayed(0, 5000);
        resetState();
    }

    /** Arms the move-on again, e.g. after the host could not leave yet. */
    public void resetState() {
        if (autoExit) {
            // Removing first keeps at most one pending message 1, so each call pushes the deadline
            // back to 3000 ms from now.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, SHOW_TIME);
        }
    }

    @Override
    public void onClick(View v) {
        handler.removeCallbacksAndMessages(null);
        ((GuideAdActivity) mActivity).exitAct2(true);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
