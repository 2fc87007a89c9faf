/*
 * Whenever the moment adapter reports a data change, switches the WeiboListActivity's empty
 * container to the no-data style if the adapter has no items, and to the normal style otherwise.
 */
package com.jalvidor.base.ui.activity;

import android.database.DataSetObserver;

import com.jalvidor.base.ui.empty.EmptyStyle;

class EmptyStateObserver extends DataSetObserver {
    final WeiboListActivity activity;

    EmptyStateObserver(WeiboListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        if (this.activity.momentAdapter.getCount() == 0) {
            this.activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
        } else {
            this.activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        }
    }

}
