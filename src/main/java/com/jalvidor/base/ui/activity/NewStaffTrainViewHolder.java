/*
 * Holds the views of one new-staff training row; the constructor starts them at null and
 * NewStaffTrainAdapter fills them right after.
 */
package com.jalvidor.base.ui.activity;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class NewStaffTrainViewHolder {

    final NewStaffTrainActivity activity;
    SimpleDraweeView picView;
    TextView nameView;
    TextView timeView;
    TextView rewardView;
    TextView finishView;

    NewStaffTrainViewHolder(NewStaffTrainActivity _activity) {
        activity = _activity;
        picView = null;
        nameView = null;
        timeView = null;
        rewardView = null;
        finishView = null;
    }

}
