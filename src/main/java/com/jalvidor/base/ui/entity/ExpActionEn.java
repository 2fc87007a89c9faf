/*
 * Describes one experience task: an action code, a task name, exp and gold amounts, and a status
 * string in param.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

public class ExpActionEn extends BaseEn {

    /**
     * Action codes fall in groups: single actions 1, 2 and 4; daily-first question actions 201 to
     * 203; daily-first community actions 301 to 303; and one-time first question actions 211 to
     * 213.
     */
    public static final int ACTION_SIGN = 1;
    public static final int ACTION_BIRTHDAY = 2;
    public static final int ACTION_REWARD = 4;

    public static final int ACTION_EVERYDAY_FIRST_QA_ASK = 201;
    public static final int ACTION_EVERYDAY_FIRST_QA_ANSWER = 202;
    public static final int ACTION_EVERYDAY_FIRST_QA_LIKE = 203;

    public static final int ACTION_EVERYDAY_FIRST_COMMUNITY_POST = 301;
    public static final int ACTION_EVERYDAY_FIRST_COMMUNITY_COMMENT = 302;
    public static final int ACTION_EVERYDAY_FIRST_COMMUNITY_LIKE = 303;

    public static final int ACTION_FIRST_QA_ASK = 211;
    public static final int ACTION_FIRST_QA_ANSWER = 212;
    public static final int ACTION_FIRST_QA_LIKE = 213;

    public int action;
    public String task_name;
    public int exp;
    public int gold;
    public String param;    // 1 HasComplete 0 UnComplete -1 noTask

}
