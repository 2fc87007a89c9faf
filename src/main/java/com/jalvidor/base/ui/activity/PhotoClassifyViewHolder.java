/*
 * Caches one photo group cell's cover, path name and count views.
 */
package com.jalvidor.base.ui.activity;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class PhotoClassifyViewHolder {

    SimpleDraweeView imageView;
    TextView pathView;
    TextView countView;

}
