/*
 * Caches the views of one comment row, so WeiboDetailAdapter can rebind a recycled row without
 * calling findViewById again.
 */
package com.jalvidor.base.ui.activity;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class CommentViewHolder {
    final WeiboDetailAdapter adapter;
    SimpleDraweeView headerView;
    TextView authorNameView;
    TextView departmentView;
    TextView timeView;
    TextView contentView;

    CommentViewHolder(WeiboDetailAdapter adapter) {
        this.adapter = adapter;
    }

}
