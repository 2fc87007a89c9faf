/*
 * Shows the guess-you-like dialog of RecommendCourseElectiveActivity. The first click creates it
 * and stores it in courseHandler, where the activity's observers reach it; later clicks show the
 * same instance again.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;

import com.jalvidor.base.ui.home.GuessLikeDialog;

class GuessLikeClickListener implements View.OnClickListener {
    final RecommendCourseElectiveActivity activity;

    GuessLikeClickListener(RecommendCourseElectiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.courseHandler == null) {
            activity.courseHandler = new GuessLikeDialog(activity);
        }
        activity.courseHandler.show();
    }
}
