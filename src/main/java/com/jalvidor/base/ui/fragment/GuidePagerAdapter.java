/*
 * Pages through a fixed list of pre-built guide views, so no views are created or recycled here.
 */
package com.jalvidor.base.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class GuidePagerAdapter extends PagerAdapter {

    final GuideFragment fragment;
    private List<View> views;

    public GuidePagerAdapter(GuideFragment frag, List listViews) {
        fragment = frag;
        this.views = listViews;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page's view is itself the key returned to the pager, which is why isViewFromObject
        // compares identity.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached and stays in the list, so it can be added again when its page
        // comes back.
        container.removeView(views.get(position));
    }
}
