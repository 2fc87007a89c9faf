/*
 * Reruns the activity's page load when the empty view's retry action fires; the listener keeps
 * only the activity and holds no state of its own.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.ui.empty.EmptyRetryListener;

class RecommendCourseListRetryListener implements EmptyRetryListener {
    final RecommendCourseListActivity activity;

    RecommendCourseListRetryListener(RecommendCourseListActivity activity) {
        this.activity = activity;
    }

            @Override
            public void onRetry() {
                activity.loadPage();
            }
}
