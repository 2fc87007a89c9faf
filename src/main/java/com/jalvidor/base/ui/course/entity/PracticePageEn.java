/*
 * Ties an examination paper to an exercise point, the whole second at which
 * CourseExerciseDataEn.isBreakTime matches it, and keeps the exercise data passed to its
 * constructor.
 */
package com.jalvidor.base.ui.course.entity;

import com.jalvidor.base.base.PlaceholderBase;

import java.io.Serializable;

public class PracticePageEn extends PlaceholderBase implements Serializable {

    public int id;
    public int exercise_point;
    public ExaminationPaperEn examination_paper;

    final CourseExerciseDataEn exerciseData;

    public PracticePageEn(CourseExerciseDataEn exerciseData) {
        this.exerciseData = exerciseData;
    }
}
