/*
 * Receives study API answers for LearnFinishActivity and writes them straight into its list, empty
 * container and adapter. A learned-courses answer either appends a page or handles a failure. An
 * added evaluation flags the matching finished course or plan. An enrolment reported by a training
 * detail reloads the list from page 1.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.common.entity.ScoreData;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.FinishLearnEn;
import com.jalvidor.base.ui.entity.TrainingCourseEn;

import java.util.ArrayList;

class LearnFinishCallback extends StudyApiResponseObserver {
    final LearnFinishActivity activity;
    LearnFinishCallback(LearnFinishActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLearnedCourses(boolean isSuccess, int status, ArrayList<FinishLearnEn> arrayList) {
        // Status 1 clears the list first, so a first page replaces the old rows while later pages
        // append.
        if (status == 1) {
            activity.finishedList.clear();
        }
        if (arrayList != null) {
            activity.finishedList.addAll(arrayList);
            // NODATA is shown only when page 1 comes back empty; an empty later page keeps the
            // rows already shown.
            if (arrayList.size() == 0 && activity.page == 1)
                activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
            else
                activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            activity.adapter.notifyDataSetChanged();
            // Passes true for a short page: 7 rows give true, and 20 or more give false.
            activity.listView.onRefreshComplete(arrayList.size() >= 20 ? false : true);
        } else {
            // With a null list, status 1 shows NODATA; any other status keeps the earlier rows
            // visible.
            activity.emptyContainer.setType(status == 1 ? EmptyStyle.EmptyStyle_NODATA : EmptyStyle.EmptyStyle_NORMAL);
            // A failed page is asked for again by the next load-more.
            activity.page = Math.max(1, status - 1);
            activity.listView.onRefreshComplete(false);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEvaluationAdded(boolean isSuccess, ScoreData score, String[] evaluations, long item_id, String item_type) {

        // mark the evaluated course or plan with is_evaluated = 1
        if (item_type.equals("course") || item_type.equals("plan")) {
            // Linear scan that stops at the first row whose id matches; with no match nothing
            // changes, though the adapter is still notified.
            for (int i = 0; i < activity.finishedList.size(); i++) {
                FinishLearnEn en = activity.finishedList.get(i);
                if (en.id == item_id) {
                    en.is_evaluated = 1;
                    break;
                }
            }

            activity.adapter.notifyDataSetChanged();
            return;
        }
    }
    @Override
    public void onTrainingDetail(boolean isSuccess, TrainingCourseEn en, boolean isEnroll, String msg){
        // Only an enrolment triggers a reload; onRefresh resets page to 1 and requests it.
        if (isEnroll) {
            activity.onRefresh();
        }
    }
}
