package com.jalvidor.base.ui.entity;

import com.jalvidor.base.ui.course.entity.CourseInfoEn;

/**
 * Result of a finished course as shown in its report: rank, gold, experience.
 */
public class ReportEn {
    public long course_id;
    public CourseInfoEn courseInfo;
    public int coin;
    public int exp;
    public int rank;
    public int exaluate_state;
    public boolean isFromShareCourse;
}
