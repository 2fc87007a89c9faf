/*
 * Shows the name of the course's pass-way quiz and hides itself when there is none; a tap opens
 * ExamDetailActivity for that quiz. Both refresh and onClick read the quiz anew from the host, so
 * each uses the data the host holds at that moment.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.base.ui.activity.ExamDetailActivity;
import com.jalvidor.base.ui.course.entity.CourseChallengeEn;
import com.jalvidor.base.ui.course.entity.CourseExam;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.luye.R;

/**
 * The exam that passes a course; a tap opens it.
 */
public class CourseExamFragment extends BaseFragment<CourseDataReader> implements View.OnClickListener {

    private View rootView;
    private TextView nameView;

    public static CourseExamFragment newInstance() {
        return new CourseExamFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_exam, container, false);
        nameView = (TextView) rootView.findViewById(R.id.tv_exam_name);
        rootView.setOnClickListener(this);
        refresh();
        return rootView;
    }

    private CourseExam getExam() {
        // Follows the chain host, train-and-chapter data, pass_way, quiz; a null at any step gives
        // null.
        CourseTrainAndChapterEn data = mDelegate == null ? null : mDelegate.getTrainAndChapter4();
        CourseChallengeEn config = data == null ? null : data.getPass_way();
        return config == null ? null : config.getQuiz();
    }

    public void refresh() {
        if (rootView == null) {
            return;
        }
        CourseExam exam = getExam();
        // GONE removes the whole view, its click target included, when there is no quiz.
        rootView.setVisibility(exam == null ? View.GONE : View.VISIBLE);
        if (exam != null) {
            nameView.setText(exam.name);
        }
    }

    @Override
    public void onClick(View v) {
        CourseExam exam = getExam();
        CourseInfoEn info = mDelegate.getCourseInfo2();
        // Nothing opens unless the quiz, the course info and its plan are all present.
        if (exam != null && info != null && info.plan != null) {
            // The exam and solution ids are passed as strings, and the plan id as its long.
            ExamDetailActivity.start(mActivity, String.valueOf(exam.id), exam.name, String.valueOf(info.getSolution_id()),
                    info.plan.getId(), info.plan.getName());
        }
    }
}
