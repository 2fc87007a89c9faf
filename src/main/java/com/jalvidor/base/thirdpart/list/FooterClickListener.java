/*
 * Starts a load-more on the owning XListView when its footer is tapped.
 */
package com.jalvidor.base.thirdpart.list;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final XListView listView;

    FooterClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        listView.startLoadMore();
    }
}
