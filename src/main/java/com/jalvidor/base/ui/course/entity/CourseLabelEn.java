package com.jalvidor.base.ui.course.entity;

import java.io.Serializable;

/**
 * A label of a course or solution: type 1 names a target group, any other type a key point.
 */
public class CourseLabelEn implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
    public int type;
}
