/*
 * Binds one course card: its name, thumbnail, type icon and click handling. bind stores the course
 * as the card view's tag and registers this holder as the listener. onClick reads the course back
 * from the tag and opens the detail screen for its type string, then fires the guess-like dismiss
 * event through the course event manager. setItemVisibility lets CourseItemGroup hide cards it has
 * no course for.
 */
package com.jalvidor.base.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.manager.CourseEventManager;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.ExamDetailActivity;
import com.jalvidor.base.ui.activity.SolutionCourseDetailActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Card showing a single course item.
 */
public class CourseItemHolder implements View.OnClickListener {
    private View itemView;
    private TextView nameText;
    private SimpleDraweeView thumbnail;
    // 展示的类型的图标
    private ImageView typeIcon;

    /**
     * The child views are looked up once here, so itemView must contain the name text, thumbnail
     * and type icon ids.
     */
    public CourseItemHolder(View itemView) {
        this.itemView = itemView;
        this.nameText = (TextView) itemView.findViewById(R.id.opencourse_name_text);
        this.thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.opencourse_image);
        this.typeIcon = (ImageView)itemView.findViewById(R.id.iv_type);
    }

    public void bind(OptionalCourseEn course) {
        // A null course is ignored, so the card keeps whatever it showed before, including its
        // visibility.
        if (course != null) {
            // Restores visibility in case the group hid this card for an earlier, shorter list.
            itemView.setVisibility(View.VISIBLE);

            nameText.setText(course.name);
            thumbnail.setController(ImageUrlHelper.buildController(thumbnail.getController(), course.thumbnail_url));
            itemView.setOnClickListener(this);
            itemView.setTag(course);

            // 根据不同的类型展示相应的图标
            if ("solution".equals(course.type)) {
                typeIcon.setImageResource(R.drawable.icon_type_series);
            } else if ("trainingClass".equals(course.type)) {
                typeIcon.setImageResource(R.drawable.icon_type_training);
            } else if ("exam".equals(course.type)) {
                typeIcon.setImageResource(R.drawable.icon_type_exam);
            } else {
                // Resource 0 clears the icon, so "course" and unknown types show no type icon.
                typeIcon.setImageResource(0);
            }
        }
    }

    /**
     * Toggle invisibility or visibility
     */
    public void setItemVisibility(int visibility) {
        // Calls setVisibility only when the visibility would actually change.
        if (itemView != null && itemView.getVisibility() != visibility) {
            itemView.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View view) {
        OptionalCourseEn course = (OptionalCourseEn) view.getTag();

        if (course != null) {
            // Each type string opens one detail screen; unknown types open nothing but still reach
            // the dismiss event below.
            if ("trainingClass".equals(course.type)){
                TrainingCourseDetailActivity.start(itemView.getContext(), "" + course.id);
            } else if ("course".equals(course.type)) {
                // The course, exam and solution branches read getPlan(), so those courses need a
                // non-null plan.
                CourseDetailActivity.startCourseInPlan(itemView.getContext(), course.getPlan().getId(), course.id);
            } else if ("exam".equals(course.type)) {
                ExamDetailActivity.start(itemView.getContext(), "" + course.id, course.name, course.solution_id, course.getPlan().getId(), course.getPlan().getName());
            } else if ("solution".equals(course.type)) {
                SolutionCourseDetailActivity.start(itemView.getContext(),"" + course.getPlan().getId(), "" + course.id);
            }

            // Fired after any click on a bound card, whether or not a screen was opened.
            CourseEventManager courseEventManager = (CourseEventManager) BaseApplication.getInstance().getAppRuntime().getManager(4);
            courseEventManager.fireGuessLikeDismiss();
        }
    }
}
