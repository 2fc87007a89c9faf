/*
 * Starts RecommendLabelSearchActivity on click, using the held RecommendCourseElectiveActivity
 * only as the launch context.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.view.View;

class CourseLabelSearchClickListener implements View.OnClickListener {
    final RecommendCourseElectiveActivity activity;

    CourseLabelSearchClickListener(RecommendCourseElectiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RecommendLabelSearchActivity.class));
    }
}
