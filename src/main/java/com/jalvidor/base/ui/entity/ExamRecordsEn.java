/*
 * Groups a list of ExamRecordEn attempts with a pass_type switch and a review status for the whole
 * set.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

import java.util.ArrayList;

/**
 * 考试 答题记录表
 */
public class ExamRecordsEn extends BaseEn {

    public int pass_type; //'是否支持百分比设置,1:支持,0:不支持',
    public int status;  //考试记录是否经过批阅
    public ArrayList<ExamRecordEn> records;
}
