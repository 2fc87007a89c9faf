/*
 * Feeds RecommendCourseListActivity from two responses, optional courses and newest optional
 * courses, and both pass a successful list to appendCourses. On failure it ends the list refresh
 * and shows the retry view only when no course is shown. A training-detail result flagged for
 * refresh reloads the list through onRefresh.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.base.ui.entity.TrainingCourseEn;

import java.util.List;

class OptionalCoursesObserver extends StudyApiResponseObserver {
    final RecommendCourseListActivity activity;

    OptionalCoursesObserver(RecommendCourseListActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onOptionalCourses(boolean success, List<OptionalCourseEn> t_list) {
            // Resets to the normal view first; only a failure with an empty list changes it again.
            activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            if (success) {
                activity.appendCourses(t_list);
            } else if (!success) {
                // Passes true while the whole list holds fewer than 20 courses, counting the list
                // rather than the failed page: 8 held courses give true.
                activity.listView.onRefreshComplete(activity.courses.size() < 20);
                if (activity.courses.isEmpty()) {
                    activity.emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            }
        }

        @Override
        public void onNewestOptionalCourses(boolean success, List<OptionalCourseEn> t_list) {
            activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            if (success) {
                activity.appendCourses(t_list);
            } else if (!success) {
                activity.listView.onRefreshComplete(activity.courses.size() < 20);
                if (activity.courses.isEmpty()) {
                    activity.emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            }
        }

        @Override
        public void onTrainingDetail(boolean success, TrainingCourseEn course, boolean is_refresh, String invite_code) {
            // A training-detail result with is_refresh false is ignored.
            if(is_refresh)
                activity.onRefresh();
        }
}
