/*
 * Holds a course exercise's practice pages and, given a playback position, finds the page whose
 * exercise point falls on that whole second and returns its examination paper as JSON.
 */
package com.jalvidor.base.ui.course.entity;

import com.jalvidor.base.base.PlaceholderBase;
import com.jalvidor.lib.log.FLog;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CourseExerciseDataEn extends PlaceholderBase {

    public final static String EXAMINATION_PAPER_NAME = "examination_paper";
    public final static String PRACTICE_PAPES_NAME = "practice_pages";
    public ArrayList<PracticePageEn> practice_pages;
    public Boolean isPlayExercise = false ;

    public Boolean getIsPlayExercise() {
        return isPlayExercise;
    }

    public void setIsPlayExercise(Boolean playExercise) {
        isPlayExercise = playExercise;
    }

    /**
     * The argument is divided by 1000 with integer truncation, so 65400 and 65999 both match a
     * page whose exercise_point is 65. The first match wins, and an empty string means there was
     * no list or no matching page.
     */
    public String isBreakTime(int seconds) {
        FLog.d("ExerciseDataEn", "isBreakTime " + seconds / 1000);
        if (practice_pages != null) {
            for (PracticePageEn item : practice_pages) {
                if (item.exercise_point ==  seconds / 1000) {
                    return new Gson().toJson(item.examination_paper);
                }
            }
        }
           return "";
    }

}
