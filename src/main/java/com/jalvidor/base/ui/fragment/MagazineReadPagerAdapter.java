package com.jalvidor.base.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages through the images of the magazine supplied by the hosting fragment's delegate.
 */
class MagazineReadPagerAdapter extends FragmentPagerAdapter {

    final MagazineReadImageFragment fragment;

    /**
     * Instantiates a MagazineReadPagerAdapter
     * @param magazineReadImageFragment The fragment that hosts the pager view.
     * @param fm The hosting fragment manager
     */
    public MagazineReadPagerAdapter(MagazineReadImageFragment magazineReadImageFragment, FragmentManager fm) {
        super(fm);
        fragment = magazineReadImageFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // This relies on getCount having returned a positive count, which means the magazine and
        // image list exist. Each image entry is cast to String.
        return MagazineReadFragment.newInstance(fragment.mDelegate.getMagazine().getImgs().get(position));
    }

    @Override
    public int getCount() {
        // Reports zero pages while the magazine or its image list is null, so getItem is not
        // reached before data arrives.
        if (fragment.mDelegate.getMagazine() != null && fragment.mDelegate.getMagazine().getImgs() != null)
            return fragment.mDelegate.getMagazine().getImgs().size();
        return 0;
    }
}
