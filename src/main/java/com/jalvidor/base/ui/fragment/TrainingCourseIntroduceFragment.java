/*
 * Fills four labels, the name, date range, description and reward, from the host's training class.
 * refresh runs when the view is created and does nothing while the host, the class or the view is
 * missing.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.luye.R;

/**
 * The description of a training class and its reward.
 */
public class TrainingCourseIntroduceFragment extends BaseFragment<TrainingCourseCallback> {

    private TextView nameView;
    private TextView timeView;
    private TextView descView;
    private TextView awardView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_training_course_detail_introduce, container, false);
        nameView = (TextView) view.findViewById(R.id.trainingclass_name_label);
        timeView = (TextView) view.findViewById(R.id.trainingclass_time_label);
        descView = (TextView) view.findViewById(R.id.trainingclass_briefintroduction_text);
        awardView = (TextView) view.findViewById(R.id.trainingclass_award_content_label);
        refresh();
        return view;
    }

    public void refresh() {
        TrainingCourseEn course = mDelegate == null ? null : mDelegate.getTrainingCourse();
        // descView stands for all four views, since onCreateView assigns them together.
        if (course != null && descView != null) {
            nameView.setText(course.name);
            // Both dates go through TimeFormatter.formatDate and are joined by "~".
            timeView.setText(TimeFormatter.formatDate(course.training_start_time) + "~" + TimeFormatter.formatDate(course.training_end_time));
            descView.setText(course.description);
            // The reward shows gold and experience separated by " / ", so values 50 and 10 read
            // "50 / 10".
            awardView.setText(course.gold + " / " + course.exp);
        }
    }
}
