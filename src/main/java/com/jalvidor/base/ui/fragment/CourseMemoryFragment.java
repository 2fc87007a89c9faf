/*
 * Counts down the memory challenge of a course through a handler that receives message 1 as its
 * tick. refresh reads the pass_way settings from the host's getTrainAndChapter3, picks stage 0
 * while to_begin is above zero and stage 1 otherwise, and starts the ticks. A passed course
 * instead shows zero at stage 4, with no ticks. updateCountdown writes the HH:mm:ss text and
 * reports the value and the stage to the host.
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
 * The memory challenge of a course: stage 0 counts down to its start, stage 1 to its end.
 */
public class CourseMemoryFragment extends BaseFragment<CourseMemoryController> {

    long firstStageRemaining;
    long secondStageRemaining;
    int memoryStage;
    private TextView countdownView;
    private final CourseMemoryTimerHandler handler = new CourseMemoryTimerHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_memory, container, false);
        countdownView = (TextView) view.findViewById(R.id.tv_train_state);
        view.findViewById(R.id.ll_memory_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof com.jalvidor.base.ui.activity.CourseDetailActivity) {
                    ((com.jalvidor.base.ui.activity.CourseDetailActivity) mActivity).openMemoryDetail();
                }
            }
        });
        refresh();
        return view;
    }

    public void refresh() {
        // Drops any pending tick, so each refresh decides anew.
        cancelTick();
        CourseTrainAndChapterEn data = mDelegate == null ? null : mDelegate.getTrainAndChapter3();
        CourseChallengeEn config = data == null ? null : data.getPass_way();
        // The reviews start once the course is studied; a passed course has none left.
        if (config == null || !mDelegate.isFinished()) {
            return;
        }
        if (config.getPass_state() == CourseChallengeEn.PASS_STATE_COMPLETE) {
            updateCountdown(0, 4);
            return;
        }
        firstStageRemaining = config.getTo_begin();
        secondStageRemaining = config.getTo_expire();
        memoryStage = firstStageRemaining > 0 ? 0 : 1;
        if (memoryStage == 0) {
            // In stage 0 the host also gets the remaining value until the start, cast to int.
            mDelegate.setMemoryStage((int) firstStageRemaining);
        }
        // A delay of 0 posts the first tick at once.
        scheduleTick(0);
    }

    void updateCountdown(int remain, int stage) {
        if (countdownView != null) {
            countdownView.setText(formatTime(remain));
        }
        mDelegate.showCountdown(remain, stage);
    }

    void scheduleTick(int delay) {
        handler.sendEmptyMessageDelayed(1, delay);
    }

    void cancelTick() {
        handler.removeMessages(1);
    }

    @Override
    public void onDestroy() {
        cancelTick();
        super.onDestroy();
    }

    /** Seconds as HH:mm:ss. */
    public static String formatTime(int seconds) {
        // 3725 gives 01:02:05. Hours are not wrapped, so 90000 gives 25:00:00.
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** Seconds as "Nd HH:mm:ss", the day part only when there is one. */
    public static String formatDuration(int seconds) {
        // 90061 gives 1 day with 3661 left over, shown as 1d 01:01:01; anything under 86400 has no
        // day part.
        int days = seconds / 86400;
        return (days > 0 ? days + "d " : "") + formatTime(seconds % 86400);
    }
}
