/*
 * Opens WeiboDetailActivity for the MomentEn stored under the moment_relcontent tag key of a
 * tapped like row.
 */
package com.jalvidor.base.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.jalvidor.base.ui.activity.WeiboDetailActivity;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.luye.R;

class LikeDetailClickListener implements View.OnClickListener {
    final MomentLikeAdapter owner;

    LikeDetailClickListener(MomentLikeAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MomentEn en = (MomentEn) v.getTag(R.id.moment_relcontent);
        if (en != null) {
            // The view's context is cast to Activity, so these rows must live inside an activity.
            WeiboDetailActivity.start((Activity) v.getContext(), en);
        }
    }
}
