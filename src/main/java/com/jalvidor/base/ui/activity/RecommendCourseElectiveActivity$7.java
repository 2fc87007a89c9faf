package com.jalvidor.base.ui.activity;

import android.view.View;

class RecommendCourseElectiveActivity$7 implements View.OnClickListener {
    final RecommendCourseElectiveActivity activity;

    RecommendCourseElectiveActivity$7(RecommendCourseElectiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RecommendCourseListActivity.start(activity, 2);
    }
}
