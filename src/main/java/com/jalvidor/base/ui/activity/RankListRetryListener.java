/*
 * Reloads the rank list when the empty view's retry is tapped, passing the activity's examId and
 * planId as they stand at that moment.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.ui.empty.EmptyRetryListener;

class RankListRetryListener implements EmptyRetryListener {
    final RankListActivity activity;

    RankListRetryListener(RankListActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onRetry() {
            activity.loadRank(activity.examId, activity.planId);
        }
}
