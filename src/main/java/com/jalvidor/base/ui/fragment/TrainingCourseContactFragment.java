/*
 * Shows the contact person and phone of the training class that the host returns from
 * getTrainingCourse; the host can call refresh again after the class changes.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.luye.R;

/**
 * Who to contact about a training class.
 */
public class TrainingCourseContactFragment extends BaseFragment<TrainingCourseCallback> {

    private TextView contactView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_training_course_detail_contact, container, false);
        contactView = (TextView) view.findViewById(R.id.contact_content_label);
        refresh();
        return view;
    }

    public void refresh() {
        // Does nothing until there is both a host with a class and a view.
        TrainingCourseEn course = mDelegate == null ? null : mDelegate.getTrainingCourse();
        if (course != null && contactView != null) {
            // Two spaces separate the name from the phone, and a null phone shows as nothing.
            contactView.setText(course.principal + "  " + (course.principal_phone == null ? "" : course.principal_phone));
        }
    }
}
