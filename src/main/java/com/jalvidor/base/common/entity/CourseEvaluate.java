/*
 * Carries an evaluation of a business object: its id, its type code, a list of per-dimension
 * entries and free-text content.
 */
package com.jalvidor.base.common.entity;

import com.jalvidor.base.base.PlaceholderBase;
import com.jalvidor.base.ui.course.entity.CourseEvaluateDimenEn;

import java.util.ArrayList;

public class CourseEvaluate extends PlaceholderBase {
    public long biz_id;
    public String type_code;


    public ArrayList<CourseEvaluateDimenEn> dimensions;
    public String content;
}
