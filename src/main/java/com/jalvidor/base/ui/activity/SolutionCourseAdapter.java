/*
 * Binds each course node of a solution to a list row: its name, a completion badge, a cover image,
 * a people count with a plural-aware label, and a type icon. Survey nodes differ from the rest in
 * three places: a bundled default image instead of the node's cover thumbnail, a "fill" label
 * instead of "finish", and the survey type icon. Exam nodes get the exam icon, and all other node
 * types get no icon.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.widget.ImageView;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.CourseNodeEn;
import com.jalvidor.base.ui.entity.StudyPlanItemEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class SolutionCourseAdapter extends BaseViewHolderAdapter<CourseNodeEn> {

    final SolutionCourseDetailActivity solutionActivity;
    @Override
    protected int getLayoutId() {
        return R.layout.item_solution_detail_adapter;
    }

    public SolutionCourseAdapter(SolutionCourseDetailActivity solutionCourseDetailActivity, List<CourseNodeEn> data) {
        super(data);
        this.solutionActivity=solutionCourseDetailActivity;
    }


    @Override
    protected void bindView(ViewHolder vh, CourseNodeEn entity, int position) {
        vh.getTextView(R.id.item_course_name).setText(entity.getNode_name());
        // study_count is the people count shown for both survey and non-survey nodes.
        int completed = entity.getStudy_count();
        //专题状态标
        SimpleDraweeView imgView = (SimpleDraweeView)vh.findView(R.id.item_course_image);
        ImageView pointView = vh.getImageView(R.id.item_iv_complete);
        // Success is checked before failure, so a node reporting both shows the success mark; with
        // neither, resource 0 clears the image so a recycled row drops its old badge.
        if (entity.isSuccess()) {
            pointView.setImageResource(R.drawable.icon_complete_success);
        } else if(entity.isFail()){
            pointView.setImageResource(R.drawable.icon_complete_fail);
        } else {
            pointView.setImageResource(0);
        }
        ImageView typeView = vh.getImageView(R.id.course_type);
        int node_type = entity.getNode_type();
        //调查问卷
        if(StudyPlanItemEn.ITEM_TYPE_SURVEY == node_type){
            imgView.setImageURI(Uri.parse("res://com.jalvidor.luye/" + R.drawable.ct_default_img));
            // The number is prefixed to the plural string that the same count selects; for
            // example, a count of 1 picks the singular form.
            vh.getTextView(R.id.item_complete_count).setText(completed+solutionActivity.getResources().getQuantityString(R.plurals.some_people_fill, completed));
        }else{
            imgView.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(entity.getNode_cover_url())));
            vh.getTextView(R.id.item_complete_count).setText(completed+solutionActivity.getResources().getQuantityString(R.plurals.some_people_finish, completed));
        }
        if(StudyPlanItemEn.ITEM_TYPE_EXAM == node_type){
            typeView.setImageResource(R.drawable.icon_type_exam);
        }else if(StudyPlanItemEn.ITEM_TYPE_SURVEY == node_type){
            typeView.setImageResource(R.drawable.icon_type_survey);
        }else{
            // Resource 0 clears any type icon left from the node previously shown in this row.
            typeView.setImageResource(0);
        }
    }
}
