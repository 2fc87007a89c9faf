/*
 * Closes the activity's guess-you-like dialog when its dismiss event arrives. Nothing happens if
 * the dialog was never created or is not showing.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.manager.CourseEventObserver;

class GuessLikeDismissObserver extends CourseEventObserver {
    final RecommendCourseElectiveActivity activity;

    GuessLikeDismissObserver(RecommendCourseElectiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuessLikeDismiss() {
        if (activity.courseHandler != null && activity.courseHandler.isShowing()) {
            activity.courseHandler.dismiss();
        }
    }
}
