/*
 * Routes a tap on a course search result to one of four detail screens, chosen by the PlanItem's
 * item_type string. SearchCourseResultAdapter creates one listener per bind, passing the row's
 * entity, its image view and the item it fetched by position. The image view serves here only as
 * the source of the Context for each start call.
 */
package com.jalvidor.base.ui.fragment;

import android.view.View;

import com.jalvidor.base.common.entity.PlanItem;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.ExamDetailActivity;
import com.jalvidor.base.ui.activity.SolutionCourseDetailActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

class CourseItemClickListener implements View.OnClickListener {
    final SearchCourseResultAdapter adapter;
    final PlanItem entity;
    final SimpleDraweeView imageView;
    final PlanItem item;

    CourseItemClickListener(final SearchCourseResultAdapter searchCourseResultAdapter, final PlanItem planItem, final SimpleDraweeView simpleDraweeView, final PlanItem planItem2) {
        this.adapter = searchCourseResultAdapter;
        this.entity = planItem;
        this.imageView = simpleDraweeView;
        this.item = planItem2;
    }

    /**
     * Matching is exact and case-sensitive; an unknown or null item_type skips every branch and
     * the tap does nothing, since "x".equals(null) returns false rather than throwing. Ids go as
     * strings to every screen except CourseDetailActivity, which takes the plan id and item id
     * directly. The exam branch reads the plan name from the second PlanItem rather than from
     * entity.
     */
    @Override
    public void onClick(final View view) {
        if ("trainingClass".equals(this.entity.item_type)) {
            TrainingCourseDetailActivity.start(this.imageView.getContext(), Long.toString(this.entity.item_id));
        }
        else if ("course".equals(this.entity.item_type)) {
            CourseDetailActivity.startCourseInPlan(this.imageView.getContext(), this.entity.plan.getId(), this.entity.item_id);
        }
        else if ("exam".equals(this.entity.item_type)) {
            ExamDetailActivity.start(this.imageView.getContext(), Long.toString(this.entity.item_id), this.entity.item_name, this.entity.solution_id, this.entity.plan.getId(), this.item.plan.getName());
        }
        else if ("solution".equals(this.entity.item_type)) {
            SolutionCourseDetailActivity.start(this.imageView.getContext(), String.valueOf(this.entity.plan.getId()), String.valueOf(this.entity.item_id));
        }
    }
}
