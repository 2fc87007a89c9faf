/*
 * Opens RecommendCourseListActivity with argument 2 from the elective-course screen each time the
 * bound view is clicked.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;

class AllCourseClickListener implements View.OnClickListener {
    final RecommendCourseElectiveActivity activity;

    AllCourseClickListener(RecommendCourseElectiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RecommendCourseListActivity.start(activity, 2);
    }
}
