/*
 * Shows the user's progress in a course, taken from the delegate: the last courseware studied with
 * its time, and the chapters read out of the total. onCreateView finds both labels and fills them
 * once, and the host can call refresh again whenever its data changes.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.luye.R;

/**
 * Where the user stands in a course: the last courseware and time, and the chapters read.
 */
public class CourseStudyFragment extends BaseFragment<CourseDetailProvider> {

    private TextView lastView;
    private TextView countView;

    public static CourseStudyFragment newInstance() {
        return new CourseStudyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_study, container, false);
        lastView = (TextView) view.findViewById(R.id.courseware_name_label);
        countView = (TextView) view.findViewById(R.id.courseware_studystatus_label);
        // The labels fill now only if the delegate already has course info; otherwise they keep
        // their inflated text until refresh is called again.
        refresh();
        return view;
    }

    public void refresh() {
        CourseInfoEn info = mDelegate == null ? null : mDelegate.getCourseInfo();
        // Returns early if onCreateView has not yet set the labels, or if the delegate or its
        // course info is missing.
        if (info == null || lastView == null) {
            return;
        }
        String last = info.getLastStudyCourseWare();
        // Courseware "Intro" with time "10:30" gives "Intro  10:30". A null time gives "Intro  ",
        // and a null courseware blanks the label even when a time is present.
        lastView.setText(last == null ? "" : last + "  " + (info.getLastStudyTime() == null ? "" : info.getLastStudyTime()));
        CourseTrainAndChapterEn data = mDelegate.getTrainAndChapter();
        // If there is no chapter data or pass_way, the count keeps its earlier text. Three of
        // eight chapters read shows "3/8".
        if (data != null && data.getPass_way() != null) {
            countView.setText(data.getPass_way().getChapter_read_count() + "/" + data.getPass_way().getChapter_count());
        }
    }
}
