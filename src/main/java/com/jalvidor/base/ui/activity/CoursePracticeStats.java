/*
 * Holds a course's practice counters and states as public int fields, plus a back-reference to the
 * owning activity that is marked transient so serializers honoring that modifier skip it.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.base.PlaceholderBase;

public class CoursePracticeStats extends PlaceholderBase {
    public int total_exercise_num; // 课程练习总数
    public int need_learn_num; // 课程需要学习
    public int total_finish_num; // 课程完成练习数

    public int pass_state; // 实习状态
    public int finish_state;
    public int to_do_num; // 剩余项目数

    final transient CoursePracticeActivity activity;

    public CoursePracticeStats(CoursePracticeActivity a) {
        activity = a;
    }
}
