/*
 * Plain data holder pairing a numeric id with a display name.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.base.PlaceholderBase;

public class CourseClassificationEn extends PlaceholderBase {
    long id;
    String name;
    
    public CourseClassificationEn(){}
}
