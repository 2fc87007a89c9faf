/*
 * Callback through which a tapped comment row reports its view, MomentEn and MomentComment.
 */
package com.jalvidor.base.ui.adapter;

import android.view.View;

import com.jalvidor.base.ui.moment.entity.MomentComment;
import com.jalvidor.base.ui.moment.entity.MomentEn;

public interface CommentActionListener {
    void onCommentAction(View v, MomentEn moment, MomentComment comment);
}
