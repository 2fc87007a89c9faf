/*
 * Identifies the object an exam belongs to, held in ExamEn.source, by a type string, an id and a
 * name, plus a plan_id; the constants are the type strings.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

/**
 * 从属对象信息
 */
public class TargetEn extends BaseEn{

    public static final String PLAN = "plan";
    public static final String COURSE = "course";
    public static final String SOLUTION = "solution";

    public String type; //从属于哪  (plan,course,solution)
    public long id; //从属的id (课程or计划id)
    public String name; //从属的名称
    public long plan_id;

}
