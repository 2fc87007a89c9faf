/*
 * Fired when the blank filler under the last sort row is tapped.
 */
package com.jalvidor.base.ui.adapter;

public interface MoreRowClickListener {
    /**
     * 点击下拉列表额外View
     */
    void onMoreClick();
}
