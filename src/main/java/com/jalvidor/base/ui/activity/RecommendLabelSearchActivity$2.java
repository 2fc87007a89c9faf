package com.jalvidor.base.ui.activity;

import com.jalvidor.base.ui.empty.EmptyRetryListener;

class RecommendLabelSearchActivity$2 implements EmptyRetryListener {
    final RecommendLabelSearchActivity activity;

    RecommendLabelSearchActivity$2(RecommendLabelSearchActivity activity) {
        this.activity = activity;
    }

            @Override
            public void onRetry() {
                activity.loadPage();
            }
}
