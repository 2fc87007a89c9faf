package com.jalvidor.base.ui.course.entity;

/**
 * One dimension of a course evaluation: the template gives its maximum stars, the request the score.
 */
public class CourseEvaluateDimenEn {
    private Integer dimension_id;
    private String dimension_name;
    private int dimension_score;
    private float user_score;

    public Integer getDimension_id() {
        return dimension_id;
    }

    public void setDimension_id(Integer dimension_id) {
        this.dimension_id = dimension_id;
    }

    public String getDimension_name() {
        return dimension_name;
    }

    public int getDimension_score() {
        return dimension_score;
    }

    public void setUser_score(float user_score) {
        this.user_score = user_score;
    }
}
