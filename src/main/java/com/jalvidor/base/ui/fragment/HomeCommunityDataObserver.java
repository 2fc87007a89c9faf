/*
 * Switches the community fragment between its list and its empty view each time the adapter
 * reports a change, based on whether any items are left.
 */
package com.jalvidor.base.ui.fragment;

import android.database.DataSetObserver;

class HomeCommunityDataObserver extends DataSetObserver {

    final HomeCommunityFragment fragment;

    HomeCommunityDataObserver(HomeCommunityFragment frag) {
        fragment = frag;
    }

    @Override
    public void onChanged() {
        if (fragment.adapter.getCount() > 0) {
            fragment.hideEmptyView();
        } else {
            fragment.showEmptyView();
        }
    }
}
