/*
 * Holds the label, name, action and image views of one row in InviteeAdapter.
 */
package com.jalvidor.base.ui.activity;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class QuestionItemViewHolder {

    final InviteeAdapter owner;

    TextView labelView;

    TextView nameView;

    TextView actionView;

    SimpleDraweeView image;

    QuestionItemViewHolder(InviteeAdapter owner) {
        this.owner = owner;
    }
}
