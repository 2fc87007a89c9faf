package com.jalvidor.base.ui.activity;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Caches the label, name, action and image views of one invite-list row.
 */
class QuestionItemViewHolder {

    final InviteListAdapter owner;

    TextView labelView;

    TextView nameView;

    TextView actionView;

    SimpleDraweeView image;

    QuestionItemViewHolder(InviteListAdapter owner) {
        this.owner = owner;
    }
}
