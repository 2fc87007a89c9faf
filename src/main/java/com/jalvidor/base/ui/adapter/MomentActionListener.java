/*
 * Callback that receives the tapped view with a moment and comment from a related-moment row.
 */
package com.jalvidor.base.ui.adapter;

import android.view.View;

import com.jalvidor.base.ui.moment.entity.MomentComment;
import com.jalvidor.base.ui.moment.entity.MomentEn;

public interface MomentActionListener {

    void onAction(View v, MomentEn momentEn, MomentComment momentComment);
}
