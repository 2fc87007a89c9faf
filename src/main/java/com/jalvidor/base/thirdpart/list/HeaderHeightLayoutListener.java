/*
 * Copies the header content's measured height into the owning XListView after a layout pass, then
 * unregisters itself so the copy is made once. The list compares pull distance against that
 * height.
 */
package com.jalvidor.base.thirdpart.list;

import android.view.ViewTreeObserver;

class HeaderHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    HeaderHeightLayoutListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.headerContentHeight = listView.headerContent.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
