package com.jalvidor.base.ui.course.entity;

import java.util.ArrayList;

/**
 * Evaluation template of a course: the dimensions to score.
 */
public class CourseEvaluateTemplateEn {
    private ArrayList<CourseEvaluateDimenEn> dimensions = new ArrayList<CourseEvaluateDimenEn>();

    public ArrayList<CourseEvaluateDimenEn> getDimensions() {
        return dimensions;
    }
}
