/*
 * Supplies a course's information and its training-and-chapter data to the fragments that display
 * them.
 */
package com.jalvidor.base.ui.fragment;

import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;

public interface CourseDetailProvider {

    public CourseTrainAndChapterEn getTrainAndChapter();

    public CourseInfoEn getCourseInfo();

}
