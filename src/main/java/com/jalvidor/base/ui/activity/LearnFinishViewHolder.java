/*
 * Holds the five views of one finished-item row, looked up once in LearnFinishAdapter.getView and
 * kept as the row's tag.
 */
package com.jalvidor.base.ui.activity;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class LearnFinishViewHolder {

    final LearnFinishActivity activity;

    TextView learnAgainLink;

    TextView commentLink;

    TextView courseName;

    TextView typeIcon;

    SimpleDraweeView image;

    LearnFinishViewHolder(LearnFinishActivity activity) {
        this.activity = activity;
    }
}
