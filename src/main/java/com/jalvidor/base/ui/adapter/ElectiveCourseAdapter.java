/*
 * Binds each optional-course entry into a shared list row that shows the name, the formatted
 * publish time, a thumbnail and a type badge. The entry's type string drives both halves of the
 * row's behaviour. The click listener uses it to pick which detail screen to open, and the switch
 * uses it to pick the badge drawable and label. The types "trainingClass", "course", "exam" and
 * "solution" are the only ones handled, and any other type opens nothing on click.
 */
package com.jalvidor.base.ui.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.ExamDetailActivity;
import com.jalvidor.base.ui.activity.SolutionCourseDetailActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ElectiveCourseAdapter extends BaseViewHolderAdapter<OptionalCourseEn> {

    public ElectiveCourseAdapter(List<OptionalCourseEn> data) {
        super(data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_common_item;
    }

    @Override
    protected void bindView(ViewHolder holder,  final OptionalCourseEn course, int position) {
        final OptionalCourseEn item = getItem(position);
        holder.getTextView(R.id.elective_course_name).setText(course.name);
        holder.getTextView(R.id.elective_course_time).setText(TimeFormatter.format(course.publish_time));
        final SimpleDraweeView thumbView = (SimpleDraweeView) holder.getImageView(R.id.elective_course_image);
        // The stored URL is first turned into a thumbnail URL, then parsed for the drawee view to
        // load.
        thumbView.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(item.thumbnail_url)));
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Putting the constant first in equals means a null type falls through every
                // branch without throwing.
                if ( "trainingClass".equals( course.type )){
                    TrainingCourseDetailActivity.start(thumbView.getContext(), Long.toString(course.id));
                }else if ( "course".equals( course.type )){
                    // Course, exam and solution entries need a non-null plan, because its id is
                    // passed on to the detail screen.
                    CourseDetailActivity.startCourseInPlan( thumbView.getContext(), course.getPlan().getId() ,course.id);
                }else if ( "exam".equals( course.type)){
                    ExamDetailActivity.start( thumbView.getContext(),Long.toString(course.id),course.name,course.solution_id,course.getPlan().getId(),item.getPlan().getName());
                }else if ( "solution".equals( course.type)){
                    SolutionCourseDetailActivity.start( thumbView.getContext(), String.valueOf( course.getPlan().getId()),String.valueOf(course.id));
                }
            }
        });
        TextView textView = holder.getTextView(R.id.elective_course_type);
        // Unlike the click branches, a switch on a null String throws, so type must be set before
        // binding. For an unmatched type, the badge keeps whatever background and text the
        // recycled row last had.
        switch ( item.type){
            case "course":
                textView.setBackgroundResource(R.drawable.icon_course_bg);
                textView.setText(R.string.course);
                break;
            case "exam":
                textView.setBackgroundResource(R.drawable.icon_exam_bg);
                textView.setText(R.string.exam);
                break;
            case "trainingClass":
                textView.setBackgroundResource(R.drawable.icon_training_bg);
                textView.setText(R.string.training);
                break;
            case "solution":
                textView.setBackgroundResource(R.drawable.icon_solution_bg);
                textView.setText(R.string.solution);

        }
    }
}
