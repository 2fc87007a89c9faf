package com.jalvidor.base.ui.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the two-stage countdown of CourseMemoryFragment with one-second ticks on message 1. Each
 * tick shows the remaining time for the current stage, schedules the next tick, and then
 * decrements. Stage 0 leads into stage 1, and the end of stage 1 shows 0 with stage code 2.
 */
class CourseMemoryTimerHandler extends Handler {

    final CourseMemoryFragment fragment;

    CourseMemoryTimerHandler(CourseMemoryFragment frag) {
        fragment = frag;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Once the fragment has no activity, the tick is dropped and no new tick is scheduled, so
        // the countdown stops.
        if (fragment.getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                if (fragment.memoryStage == 0) {
                    if (fragment.firstStageRemaining > 0) {
                        fragment.updateCountdown((int) fragment.firstStageRemaining, fragment.memoryStage);
                        fragment.scheduleTick(1000);
                        // Because the value is shown before it is decremented, a start value of 3
                        // displays 3, 2 and 1, and the fourth tick ends the stage.
                        fragment.firstStageRemaining--;
                    } else {
                        fragment.cancelTick();
                        fragment.mDelegate.finishStage();
                        // No tick is scheduled when stage 1 begins, so something outside this
                        // handler has to start the second countdown.
                        fragment.memoryStage = 1;
                    }
                } else if (fragment.memoryStage == 1) {
                    if (fragment.secondStageRemaining > 0) {
                        fragment.updateCountdown((int) fragment.secondStageRemaining, fragment.memoryStage);
                        fragment.scheduleTick(1000);
                        fragment.secondStageRemaining--;
                    } else {
                        fragment.cancelTick();
                        // Stage code 2 with a remaining time of 0 marks the final, finished
                        // display.
                        fragment.updateCountdown(0, 2);
                        fragment.mDelegate.finishStage();
                    }
                }
                break;
        }
    }
}
