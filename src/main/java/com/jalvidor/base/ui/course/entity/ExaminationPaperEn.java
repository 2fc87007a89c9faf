/*
 * Holds one examination paper's settings and exercise list. The CourseExerciseDataEn passed to the
 * constructor is fixed for the object's life, while every other field is public and set directly.
 */
package com.jalvidor.base.ui.course.entity;

import com.jalvidor.base.base.PlaceholderBase;

import java.io.Serializable;
import java.util.ArrayList;

public class ExaminationPaperEn extends PlaceholderBase implements Serializable {

    public long id;
    public String name;
    public String description;
    public long duration;
    public String pass_type;
    public String begin_time;
    public int total_score;
    public int pass_line; // 及格线
    public ArrayList exercise_list;

    public int exercise_count;

    final CourseExerciseDataEn exerciseData;

    public ExaminationPaperEn(CourseExerciseDataEn exerciseDataEn) {
        this.exerciseData = exerciseDataEn;
    }
}
