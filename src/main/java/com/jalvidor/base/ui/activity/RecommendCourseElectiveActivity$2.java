package com.jalvidor.base.ui.activity;

import com.jalvidor.base.manager.CourseEventObserver;

class RecommendCourseElectiveActivity$2 extends CourseEventObserver {
    final RecommendCourseElectiveActivity activity;

    RecommendCourseElectiveActivity$2(RecommendCourseElectiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuessLikeDismiss() {
        if (activity.courseHandler != null && activity.courseHandler.isShowing()) {
            activity.courseHandler.dismiss();
        }
    }
}
