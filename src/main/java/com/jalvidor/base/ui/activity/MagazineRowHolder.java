/*
 * Groups the three cell holders of one magazine row, stored as the row view's tag.
 */
package com.jalvidor.base.ui.activity;

class MagazineRowHolder {

    final MagazineDetailAdapter adapter;

    MagazineItemViewHolder first;

    MagazineItemViewHolder second;

    MagazineItemViewHolder third;

    MagazineRowHolder(MagazineDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
