/*
 * One attempt: a time string, an int time_spend, a float score and a record id.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

public class ExamRecordEn extends BaseEn{

    public String time;
    public int time_spend;
    public float score;//考试成绩
    public long record_id; //考试记录

}
