/*
 * Describes one exam with attempt counts, pass rules and its owner in source; two helpers read the
 * finish and pass flags together.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

/**
 * 考试实体
 */
public class ExamEn extends BaseEn{

    public int plan_type;
    public int pass_status; //考试结果 0：未通过
    public int finish_status; //该考试是否已完成
    public int have_try_count;  // 已经尝试了多少次
    public int rest_chance;  // 剩余考试次数
    public long quiz_id;//考试id
    public int time;    //考试时长
    public String standard;   //考试通过分数
    public String img_url; //考试图片
    public String name;
    public int staff_count;
    public int try_count;
    public int exercise_count;
    public int arrange;

    public TargetEn source; //考试从属（计划、课程、方案）

    /**
     * Both helpers need finish_status 1; then pass_status 0 means failed and 1 means passed, so an
     * unfinished exam is neither.
     */
    public boolean isFailure() {
        return finish_status == 1 && pass_status == 0;
    }

    public boolean isPassed() {
        return finish_status == 1 && pass_status == 1;
    }
}
