/*
 * Hosts a ViewPager of page fragments supplied by MagazineReadPagerAdapter and keeps a label
 * showing the current page as position plus one over the page count. Swiping updates the label
 * through the page-change listener. The host calls refresh when the pages change, which redraws
 * both the pager and the label.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.luye.R;

/**
 * The pages of a magazine volume in a pager, with the page number.
 */
public class MagazineReadImageFragment extends BaseFragment<MagazineImageDelegate> implements MagazineRefreshable {

    private MagazineReadPagerAdapter adapter;
    private ViewPager viewPager;
    private TextView progressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.magazinereadimagefragment, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.mgread_viewpager);
        progressView = (TextView) view.findViewById(R.id.mgread_progress_txt);
        adapter = new MagazineReadPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showProgress(position);
            }
        });
        // Called once after setup so the label matches the initial data.
        refresh();
        return view;
    }

    @Override
    public void refresh() {
        // Before onCreateView the adapter is null, so refresh does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            showProgress(viewPager.getCurrentItem());
        }
    }

    private void showProgress(int position) {
        int count = adapter.getCount();
        // With no pages the label is blank; otherwise position 0 of 12 pages reads "1/12".
        progressView.setText(count == 0 ? "" : (position + 1) + "/" + count);
    }
}
