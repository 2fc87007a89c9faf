/*
 * Click handler that starts RecommendCourseListActivity from RecommendCourseElectiveActivity,
 * passing 1 to its start method.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;

class NewestOpenCourseClickListener implements View.OnClickListener {
    final RecommendCourseElectiveActivity activity;

    NewestOpenCourseClickListener(RecommendCourseElectiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RecommendCourseListActivity.start(activity, 1);
    }
}
