/*
 * Lets the empty-state retry button reload feedback history from key 1, so the observer replaces
 * the list rather than appending to it.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.ui.empty.EmptyRetryListener;

class FeedbackHistoryRetryListener implements EmptyRetryListener {
    final FeedbackHistoryActivity activity;

    FeedbackHistoryRetryListener(FeedbackHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadPage(1);
    }
}
