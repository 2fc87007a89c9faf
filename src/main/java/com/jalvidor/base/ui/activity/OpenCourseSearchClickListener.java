/*
 * Click handler that starts RecommendSearchActivity, using the held
 * RecommendCourseElectiveActivity only as the launch context.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;

class OpenCourseSearchClickListener implements View.OnClickListener {
    final RecommendCourseElectiveActivity activity;

    OpenCourseSearchClickListener(RecommendCourseElectiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RecommendSearchActivity.start(activity);
    }
}
