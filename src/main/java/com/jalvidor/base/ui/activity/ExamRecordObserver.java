/*
 * Handles quiz-record responses for ExamRecordActivity and writes the outcome straight into its
 * list, adapter and empty-state container. A response is applied only when its plan and exam
 * extras match the activity's planId and quizId, so replies for other quizzes change nothing.
 * Success with rows shows the list, success without rows shows the no-data view, and failure shows
 * the retry view.
 */
package com.jalvidor.base.ui.activity;

import android.os.Bundle;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.ExamRecordsEn;

class ExamRecordObserver extends StudyApiResponseObserver {
    final ExamRecordActivity activity;

    ExamRecordObserver(ExamRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuizRecord(boolean success, ApiResult<ExamRecordsEn> result) {
        Bundle bundle = result.extras;
        String plan = bundle.getString("plan");
        String exam = bundle.getString("exam");

        ExamRecordsEn data = result.data;
        // String.valueOf turns a null planId into the text null, so a null plan id matches only a
        // plan extra with that exact text.
        if (plan.equals(String.valueOf(activity.planId)) && exam.equals(activity.quizId)) {
            if (success) {
                if (data != null && data.records != null && data.records.size() > 0) {
                    //有数据
                    activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);

                    // Only a status of 1 makes rows clickable; any other status removes the click
                    // listener, so rows cannot be opened.
                    if (data.status == 1) {
                        activity.listView.setOnItemClickListener(activity);
                    } else {
                        activity.listView.setOnItemClickListener(null);
                    }

                    // 20 is the page size the activity requests, so a short page means the end: 7
                    // rows passes true, while 20 rows passes false and leaves room for more.
                    if (data.records.size() < 20) {
                        activity.listView.onRefreshComplete(true); //没有更多数据了
                    } else {
                        activity.listView.onRefreshComplete(false);
                    }

                    // The first-page flag comes from the activity's current page, which tells a
                    // refresh (page 1) apart from a later page.
                    activity.adapter.setData(activity.page <= 1, data);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    //没数据
                    activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                    activity.listView.onRefreshComplete(true); //没有更多数据了
                }
                activity.listView.resetHeader();
            } else {
                //请求失败
                activity.emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                activity.listView.resetHeader();
                activity.listView.onRefreshComplete(true);
            }
        }
    }
}
