/*
 * Applies feedback-history replies to FeedbackHistoryActivity and ignores stale ones whose key
 * differs from currentPage. A matching success with key 1 replaces the list, and any other key
 * appends to it. A list shorter than 20 marks the end, so a first page of 7 entries shows with no
 * further loading. A null list on success always shows the retry view, while a failure or stale
 * reply shows it only when no entries are loaded.
 */
package com.jalvidor.base.ui.activity;

import java.util.List;

import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.ui.activity.FeedbackHistoryActivity.FeedbackEn;
import com.jalvidor.base.ui.empty.EmptyStyle;

class FeedbackHistoryObserver extends ApiResponseObserver {
    final FeedbackHistoryActivity activity;

    FeedbackHistoryObserver(FeedbackHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFeedbackHistory(boolean isSuccess, long page, List<FeedbackEn> feedbackEns) {

        // The empty view is reset first, so each branch below only has to set a state other than
        // normal.
        activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        if (isSuccess && activity.currentPage == page) {
            if (feedbackEns != null) {
                if (page == 1) {
                    activity.feedbacks.clear();
                }

                activity.feedbacks.addAll(feedbackEns);
                activity.adapter.notifyDataSetChanged();

                activity.listView.onRefreshComplete(feedbackEns.size() < 20);

                if (activity.feedbacks.isEmpty()) {
                    activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                }
            } else {
                activity.listView.onRefreshComplete(false);
                activity.emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
            }
        } else if (activity.feedbacks.isEmpty()) {
            activity.emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
        }
        // Only a failure for the current request ends the loading footer; stale replies leave it
        // as it is.
        if (!isSuccess && activity.currentPage == page) {
            activity.listView.onRefreshComplete(false);
        }
    }
}
