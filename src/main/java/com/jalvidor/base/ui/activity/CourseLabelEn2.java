package com.jalvidor.base.ui.activity;

import com.jalvidor.base.base.PlaceholderBase;

/**
 * One course label. CourseLabelAdapter shows it through its name.
 */
public class CourseLabelEn2 extends PlaceholderBase {
    long id;
    String name;
    
    public CourseLabelEn2(){}
}
