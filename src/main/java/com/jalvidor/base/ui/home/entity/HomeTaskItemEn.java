/*
 * Home task entry that can run its own countdown. registerDataChange subscribes it under getKey()
 * to the ActivityTimer obtained for the Activity, but only while either countdown is above zero.
 * timeMinus, the TimeListener callback, counts down the time until start, then the time until
 * expiry, and once both are spent marks the item failed. After every tick it passes itself to the
 * registered HomeTaskInterface, and unRegisterDataChange drops the subscription by the same key.
 */
package com.jalvidor.base.ui.home.entity;

import android.app.Activity;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.base.PlaceholderBase;
import com.jalvidor.base.ui.course.timer.ActivityTimer;
import com.jalvidor.base.ui.course.timer.TimeListener;
import com.jalvidor.base.ui.entity.Plan;
import com.jalvidor.luye.R;

public class HomeTaskItemEn extends PlaceholderBase implements TimeListener {

    public static final String ITEM_TYPE_EXAM = "exam";
    public static final String ITEM_TYPE_COURSE = "course";
    public static final String ITEM_TYPE_TRAINING = "trainingClass";
    public static final String ITEM_TYPE_QUIZ = "quiz";
    public static final String ITEM_TYPE_SOLUTION = "solution";

    /**
     * pass_state values; timeMinus sets PASS_STATE_FAILED once both countdowns are spent.
     */
    public static final int PASS_STATE_DOING = 1;
    public static final int PASS_STATE_DONE = 2;
    public static final int PASS_STATE_FAILED = 4;

    public int item_id;
    public String item_type;
    public String item_name;
    public String action_type;
    public boolean is_elective;
    public boolean is_new;
    public String start_time;
    public String end_time;
    public String guid;
    int pass_state;
    public boolean is_fail;
    public String item_img_url;
    public SpeedProgressInfo speed_progress_info;
    public String solution_id;//方案专用id

    private Plan plan;

    /**
     * Listener key built by string concatenation: item_id 12, item_type "exam" and plan id p give
     * "12exam" followed by p; getPlan() keeps the plan part from ever being a null Plan.
     */
    public String getKey(){
        return item_id + item_type + getPlan().getId();
    }

    HomeTaskInterface mHomeTaskInterface;
    int to_begin_seconds;
    int to_expire_seconds;

    public Plan getPlan() {
        if (plan == null) {
            plan = new Plan();
        }
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public int getPass_state() {
        return pass_state;
    }

    public void setPass_state(int pass_state) {
        this.pass_state = pass_state;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getItem_img_url() {
        return item_img_url;
    }

    public void setItem_img_url(String item_img_url) {
        this.item_img_url = item_img_url;
    }

    public int getTo_begin_seconds() {
        return to_begin_seconds;
    }

    public void setTo_begin_seconds(int to_begin_seconds) {
        this.to_begin_seconds = to_begin_seconds;
    }

    public int getTo_expire_seconds() {
        return to_expire_seconds;
    }

    public void setTo_expire_seconds(int to_expire_seconds) {
        this.to_expire_seconds = to_expire_seconds;
    }

    /**
     * Ignores mileSeconds and moves one unit per call. With to_begin_seconds 2 and
     * to_expire_seconds 1, calls one and two drain the first, call three drains the second, and
     * call four marks the item failed: training class items get action_type "sign", others get the
     * retry text in guid. Later calls repeat the failure marking, and every call notifies
     * mHomeTaskInterface, so registerDataChange must have set it first.
     */
    @Override
    public void timeMinus(long mileSeconds) {
        if (to_begin_seconds > 0) {
            to_begin_seconds--;
        } else if (to_expire_seconds > 0) {
            to_expire_seconds--;
        } else {
            if(ITEM_TYPE_COURSE.equals(item_type)){
                setGuid(ElnApplication.getInstance().getString(R.string.pity_retry_challenge));
                setPass_state(PASS_STATE_FAILED);
            }else if(ITEM_TYPE_TRAINING.equals(item_type)){
                action_type = "sign";
                setPass_state(PASS_STATE_FAILED);
            }else{
                setGuid(ElnApplication.getInstance().getString(R.string.pity_retry_challenge));
                setPass_state(PASS_STATE_FAILED);
            }
        }
        mHomeTaskInterface.onItemChanged(this);
    }

    /**
     * Subscribes only while some countdown remains; an item with both at zero is unsubscribed
     * instead, so a finished item stops receiving ticks when registered again.
     */
    public void registerDataChange(Activity activity,  HomeTaskInterface homeTaskInterface) {
        if (getTo_begin_seconds() > 0 ||  getTo_expire_seconds() > 0) {
            ActivityTimer.get(activity).start();
            ActivityTimer.get(activity).addListener(getKey(), this);
            if (mHomeTaskInterface != homeTaskInterface) {
                mHomeTaskInterface = homeTaskInterface;
            }
        } else {
            unRegisterDataChange(activity);
        }
    }

    public void unRegisterDataChange(Activity activity) {
        ActivityTimer.get(activity).removeListener(getKey());
    }
}
