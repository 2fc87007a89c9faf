package com.jalvidor.base.ui.activity;

import com.jalvidor.base.ui.empty.EmptyRetryListener;

class RankListActivity$2 implements EmptyRetryListener {
    final RankListActivity activity;

    RankListActivity$2(RankListActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onRetry() {
            activity.loadRank(activity.examId, activity.planId);
        }
}
