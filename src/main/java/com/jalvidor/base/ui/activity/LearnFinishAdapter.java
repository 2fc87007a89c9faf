/*
 * Shows the items in finishedList as rows and routes taps to detail or evaluation screens. getView
 * builds or reuses a view holder and fills the thumbnail, name, comment label and type badge. It
 * then tags both links with the row's FinishLearnEn so the single onClick can read the item back.
 * onClick branches first on the tapped view's id and then on the item's type string.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.entity.FinishLearnEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

class LearnFinishAdapter extends BaseAdapter implements View.OnClickListener {

    final LearnFinishActivity activity;

    LearnFinishAdapter(LearnFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.finishedList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.finishedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created once per inflated row and stored as its tag; recycled rows reuse it.
        LearnFinishViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity.context).inflate(R.layout.finish_learn_item, null);
            viewHolder = new LearnFinishViewHolder(activity);
            viewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.course_image);
            viewHolder.typeIcon = (TextView) convertView.findViewById(R.id.course_type_icon);
            viewHolder.courseName = (TextView) convertView.findViewById(R.id.course_name);
            viewHolder.commentLink = (TextView) convertView.findViewById(R.id.comment_link);
            viewHolder.learnAgainLink = (TextView) convertView.findViewById(R.id.learn_again_link);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LearnFinishViewHolder) convertView.getTag();
        }

        FinishLearnEn learnEn = (FinishLearnEn) getItem(position);
        viewHolder.image.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(learnEn.thumbnail_url)));
        viewHolder.courseName.setText(learnEn.name);

        // An is_evaluated value of 1 shows the show_comment label; any other value shows
        // go_comment.
        String commentItemStr = learnEn.is_evaluated == 1 ? activity.context.getString(R.string.show_comment) : activity.context
                .getString(R.string.go_comment);
        viewHolder.commentLink.setText(commentItemStr);
        // Only these four type strings set a badge; any other type leaves the badge as it was.
        switch (learnEn.type) {
            case "course":
                viewHolder.typeIcon.setBackgroundResource(R.drawable.icon_course_bg);
                viewHolder.typeIcon.setText(R.string.course);
                break;
            case "solution":
                viewHolder.typeIcon.setBackgroundResource(R.drawable.icon_solution_bg);
                viewHolder.typeIcon.setText(R.string.solution);
                break;
            case "exam":
                viewHolder.typeIcon.setBackgroundResource(R.drawable.icon_exam_bg);
                viewHolder.typeIcon.setText(R.string.exam);
                break;
            case "trainingClass":
                viewHolder.typeIcon.setBackgroundResource(R.drawable.icon_training_bg);
                viewHolder.typeIcon.setText(R.string.training);
                break;
        }
        // The tag carries the item to onClick, which receives only the view.
        viewHolder.commentLink.setTag(learnEn);
        viewHolder.commentLink.setOnClickListener(this);

        viewHolder.learnAgainLink.setTag(learnEn);
        viewHolder.learnAgainLink.setOnClickListener(this);

        // The row shares this listener, but the finish_learn_item case matches only if the
        // inflated root has that id.
        convertView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.learn_again_link:
                FinishLearnEn item = (FinishLearnEn) v.getTag();
                // Only course, trainingClass and solution open a screen; other types do nothing
                // here. Course and solution also need the item's plan id.
                if (item.type.equals("course")) {
                    CourseDetailActivity.startCourseInPlan(activity.context, item.getPlan().getId(), item.id);
                } else if (item.type.equals("trainingClass")) {
                    TrainingCourseDetailActivity.start(activity.context, String.valueOf(item.id));
                } else if (item.type.equals("solution")) {
                    SolutionCourseDetailActivity.start(activity.context, item.getPlan().getId() + "", item.id + "");
                }
                break;
            case R.id.finish_learn_item:
                // A row tap is forwarded as if the learn-again link inside the row was tapped,
                // reusing that link's tag.
                onClick(v.findViewById(R.id.learn_again_link));
                break;
            case R.id.comment_link:
                FinishLearnEn learnEn = (FinishLearnEn) v.getTag();
                // Course items build a CourseInfoEn from id and name. Evaluated ones open
                // CourseEvaluateActivity with the id; the rest open CourseEvaluateAddActivity with
                // the activity as caller.
                if (learnEn.type.equals("course")) {
                    CourseInfoEn courseEn = new CourseInfoEn();
                    courseEn.setCourse_id(learnEn.id);
                    courseEn.setCourse_name(learnEn.name);

                    if (learnEn.is_evaluated == 1) {
                        CourseEvaluateActivity.start(activity.context, Long.toString(courseEn.getCourse_id()), null);
                    } else {
                        CourseEvaluateAddActivity.start(activity, courseEn);
                    }
                } else if (learnEn.type.equals("trainingClass")) {
                    // Training classes split the same way on is_evaluated; other types ignore
                    // comment taps.
                    if (learnEn.is_evaluated == 1) {
                        TrainingCourseEvaluateActivity.start(activity.context, Long.toString(learnEn.id), true, null);
                    } else {
                        TrainingCourseNodeEvaluateActivity.start(activity.context, Long.toString(learnEn
                                .id), learnEn.name, "", "plan");
                    }
                }
                break;
            default:
                break;
        }
    }
}
