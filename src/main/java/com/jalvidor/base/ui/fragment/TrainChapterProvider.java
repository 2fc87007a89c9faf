/*
 * Supplies a course's training-and-chapter data to whoever needs it.
 */
package com.jalvidor.base.ui.fragment;

import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;

public interface TrainChapterProvider {

    public CourseTrainAndChapterEn getTrainAndChapter2();
}
