/*
 * Handles the course-label list response for RecommendLabelSearchActivity by merging each page
 * into the activity's labels list, then setting the empty view and the list's refresh state. It
 * reads and writes the activity's page counter: page 1 replaces the list, and the counter moves on
 * after each successful page while any label is held.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.ui.empty.EmptyStyle;

import java.util.List;

class CourseClassificationsObserver extends StudyApiResponseObserver {
    final RecommendLabelSearchActivity activity;

    CourseClassificationsObserver(RecommendLabelSearchActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onOptionalCourseClassifications(boolean success, ApiResult<List<CourseClassificationEn>> result) {
            // Resets to the normal view first, so the branches below only need to set it when
            // nothing can be shown.
            activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            List<CourseClassificationEn> list = result.data;
            if (success) {
                if (list != null) {
                    // Only a page-1 response clears the list, so a pull-to-refresh replaces the
                    // list and a later page adds to it.
                    if (activity.page == 1) {
                        activity.labels.clear();
                    }
                    activity.labels.addAll(list);
                    activity.adapter.notifyDataSetChanged();

                    if (activity.labels.isEmpty()) {
                        activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                    } else {
                        // The counter advances even when this page added nothing, as long as
                        // earlier labels remain.
                        activity.page++;
                    }

                    // A page shorter than 20 labels is passed as true: 7 labels give true, 20 give
                    // false.
                    activity.listView.onRefreshComplete(list.size() < 20);
                } else {
                    // A successful response with null data is handled like a failure: retry only
                    // when the list is empty.
                    if (activity.labels.isEmpty()) {
                        activity.emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                    }
                    activity.listView.onRefreshComplete(false);
                }
            } else {
                activity.listView.onRefreshComplete(false);
                if (activity.labels.isEmpty()) {
                    activity.emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            }
        }
}
