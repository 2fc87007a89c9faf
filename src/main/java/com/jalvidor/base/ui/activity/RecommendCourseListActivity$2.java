package com.jalvidor.base.ui.activity;

import com.jalvidor.base.ui.empty.EmptyRetryListener;

class RecommendCourseListActivity$2 implements EmptyRetryListener {
    final RecommendCourseListActivity activity;

    RecommendCourseListActivity$2(RecommendCourseListActivity activity) {
        this.activity = activity;
    }

            @Override
            public void onRetry() {
                activity.loadPage();
            }
}
