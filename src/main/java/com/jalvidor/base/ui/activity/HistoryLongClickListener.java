/*
 * Opens the feedback history screen on a long press of a title bar item in FeedbackActivity, then
 * returns true.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;

import com.jalvidor.base.common.util.ViewLongClickListener;

class HistoryLongClickListener implements ViewLongClickListener {
    final FeedbackActivity activity;

    HistoryLongClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onViewLongClick(View v) {
        FeedbackHistoryActivity.start(activity);
        return true;
    }
}
