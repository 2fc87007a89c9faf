/*
 * Fills RecommendCourseElectiveActivity from the elective recommendation response and passes
 * guess-you-like results to the activity's dialog once one exists. The recommendation path always
 * ends the scroll view's refresh first, then binds the class course and the recommended list.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

class ElectiveRecommendObserver extends StudyApiResponseObserver {
    final RecommendCourseElectiveActivity activity;

    ElectiveRecommendObserver(RecommendCourseElectiveActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onOptionalCourseRecommend(boolean success, OptionalCourseEn class_course, ArrayList<OptionalCourseEn> recom_courses) {
            activity.scrollView.stopRefresh();
            if(success) {
                boolean res0 = activity.bindTitle(class_course);
                boolean res1 = activity.bindCourses(recom_courses);
                // The no-data view, with its picture and text, is set only when both bindTitle and
                // bindCourses return false. A failed request changes nothing except the refresh
                // state.
                if(!res0 && !res1){
                    activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                    activity.emptyContainer.setNoDataDefault(R.drawable.no_course_recommend);
                    activity.emptyContainer.setNoDataDefault(activity.getResources().getString(R.string.no_course_recommend));
                }
            }
        }

        @Override
        public void onGuessYouLike(boolean success, List<OptionalCourseEn> class_course) {
            // courseHandler is created only by GuessLikeClickListener, so results that arrive
            // before the first click are dropped.
            if (activity.courseHandler != null) {
                activity.courseHandler.setData(success, class_course);
            }
        }
}
