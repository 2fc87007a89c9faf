/*
 * Builds a first-run guide of PAGE_COUNT pages, all inflated from the same item layout, and hands
 * them to a pager adapter. Only the last page's image listens for taps. A tap asks the hosting
 * GuideAdActivity to leave through exitAct2(true).
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.base.ui.activity.GuideAdActivity;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The first-run guide: a few pages; a tap on the last one lets the host move on.
 */
public class GuideFragment extends BaseFragment implements View.OnClickListener {

    /**
     * With 3 pages, only the page at index 2 gets the click listener.
     */
    private static final int PAGE_COUNT = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.guide_viewpager);
        List<View> pages = new ArrayList<View>();
        for (int i = 0; i < PAGE_COUNT; i++) {
            // The pager is passed as parent only for layout parameters. attachToRoot is false
            // because the adapter adds the pages itself.
            View page = inflater.inflate(R.layout.item_guide, pager, false);
            if (i == PAGE_COUNT - 1) {
                page.findViewById(R.id.iguide_img).setOnClickListener(this);
            }
            pages.add(page);
        }
        pager.setAdapter(new GuidePagerAdapter(this, pages));
        return view;
    }

    /**
     * The host must be a GuideAdActivity, or this cast throws a ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((GuideAdActivity) mActivity).exitAct2(true);
    }
}
