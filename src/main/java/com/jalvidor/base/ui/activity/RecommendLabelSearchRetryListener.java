/*
 * Reruns the label search page load when the empty view's retry action fires; the listener keeps
 * only the activity and holds no state of its own.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.ui.empty.EmptyRetryListener;

class RecommendLabelSearchRetryListener implements EmptyRetryListener {
    final RecommendLabelSearchActivity activity;

    RecommendLabelSearchRetryListener(RecommendLabelSearchActivity activity) {
        this.activity = activity;
    }

            @Override
            public void onRetry() {
                activity.loadPage();
            }
}
