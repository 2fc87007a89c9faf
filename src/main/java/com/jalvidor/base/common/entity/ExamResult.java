/*
 * Plain data holder for an exam outcome: scores, exam id, time spent, remaining chances, pass type
 * and message.
 */
package com.jalvidor.base.common.entity;

import com.jalvidor.base.base.PlaceholderBase;

/**
 * 考试结果数据
 * 
 */
public class ExamResult extends PlaceholderBase {
	public float result;
	public float best;// 最大成绩
	public String examID;
	public int time_spend;
	public int rest_chance;
	public int pass_type;
	public String msg;
}
