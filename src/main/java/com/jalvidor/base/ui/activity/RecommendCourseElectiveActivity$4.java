package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.view.View;

class RecommendCourseElectiveActivity$4 implements View.OnClickListener {
    final RecommendCourseElectiveActivity activity;

    RecommendCourseElectiveActivity$4(RecommendCourseElectiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RecommendLabelSearchActivity.class));
    }
}
