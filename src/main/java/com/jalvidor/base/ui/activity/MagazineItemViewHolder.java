/*
 * Holds the views of one of a row's three cells; rowView is the cell container that bindVolume
 * hides, shows and makes clickable.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class MagazineItemViewHolder {

    final MagazineDetailAdapter adapter;

    SimpleDraweeView coverImage;

    TextView titleView;

    ImageView newBadge;

    View rowView;

    MagazineItemViewHolder(MagazineDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
