/*
 * Shows the delegate's challenge settings, taken from the pass_way part of getTrainAndChapter2:
 * its name, its finished and learned counts for today and overall, and its coin and experience
 * reward. onCreateView finds the three labels and fills them once, and the host can call refresh
 * again when new data arrives.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.base.ui.course.entity.CourseChallengeEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.luye.R;

/**
 * The challenge of a course: how often it was learned and finished, today and in all, and its reward.
 */
public class CourseTrainFragment extends BaseFragment<TrainChapterProvider> {

    private TextView stateView;
    private TextView rewardView;
    private TextView modeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_train, container, false);
        stateView = (TextView) view.findViewById(R.id.tv_train_state);
        rewardView = (TextView) view.findViewById(R.id.tv_train_reward);
        modeView = (TextView) view.findViewById(R.id.tv_train_mode);
        refresh();
        return view;
    }

    public void refresh() {
        // Reads getTrainAndChapter2 rather than getTrainAndChapter, so this tab and the study tab
        // may come from different data.
        CourseTrainAndChapterEn data = mDelegate == null ? null : mDelegate.getTrainAndChapter2();
        CourseChallengeEn config = data == null ? null : data.getPass_way();
        // Does nothing before the view exists or while there is no pass_way, so all three labels
        // are either filled together or left as they were.
        if (config == null || stateView == null) {
            return;
        }
        modeView.setText(config.getName());
        // Each pair puts the finished count before the learned count. Finishing 1 of 2 today and 5
        // of 9 overall shows "1/2  5/9".
        stateView.setText(config.getToday_finish_num() + "/" + config.getToday_learn_num()
                + "  " + config.getFinish_learn_num() + "/" + config.getTotal_learn_num());
        // A reward of 10 coins and 20 experience shows "10 / 20".
        rewardView.setText(config.getReward_coin() + " / " + config.getReward_exp());
    }
}
