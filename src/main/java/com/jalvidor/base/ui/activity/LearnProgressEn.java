/*
 * Serializable holder of a learner's progress: the finished total, today's count, coin,
 * experience, rank and pass state.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.base.PlaceholderBase;

import java.io.Serializable;

public class LearnProgressEn extends PlaceholderBase implements Serializable {
    public static final int PASS_STATE_UNDO = 0; // 实习状态
    public static final int PASS_STATE_DOING = 1;
    public static final int PASS_STATE_PASS = 2;
    public int finish_learn_num; // 完成总数
    public int today_finish_num; // 今天完成数
    public int coin; // 金币
    public int exp; // 经验
    public int rank; // 排行
    /**
     * Compare it against the PASS_STATE constants above rather than raw numbers.
     */
    public int pass_state; // 为2则为通过
}
