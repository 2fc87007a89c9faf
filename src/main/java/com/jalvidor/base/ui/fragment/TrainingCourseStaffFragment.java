/*
 * Shows the place limit, sign-up count and approved count of the host's training class as plain
 * numbers. A tap anywhere opens the participant list for the class's plan id. refresh runs when
 * the view is created and the host can call it again; it does nothing until both the class and the
 * views exist.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.base.ui.activity.TrainingCourseParticipantActivity;
import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.luye.R;

/**
 * The sign-up numbers of a training class: places, sign-ups and approved ones; a tap lists the participants.
 */
public class TrainingCourseStaffFragment extends BaseFragment<TrainingCourseCallback> {

    private TextView limitView;
    private TextView applyView;
    private TextView auditView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_training_course_staff, container, false);
        limitView = (TextView) view.findViewById(R.id.limit_signup_num_label);
        applyView = (TextView) view.findViewById(R.id.register_num_label);
        auditView = (TextView) view.findViewById(R.id.approved_num_label);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class is read at tap time, so a tap before the host has one does nothing.
                TrainingCourseEn course = mDelegate.getTrainingCourse();
                if (course != null) {
                    TrainingCourseParticipantActivity.start(mActivity, course.plan_id);
                }
            }
        });
        refresh();
        return view;
    }

    public void refresh() {
        TrainingCourseEn course = mDelegate == null ? null : mDelegate.getTrainingCourse();
        // limitView stands for all three labels, which onCreateView assigns together.
        if (course != null && limitView != null) {
            // Converted to text first, because TextView.setText with an int would look it up as a
            // string resource id.
            limitView.setText(String.valueOf(course.limit_num));
            applyView.setText(String.valueOf(course.apply_num));
            auditView.setText(String.valueOf(course.audit_num));
        }
    }
}
