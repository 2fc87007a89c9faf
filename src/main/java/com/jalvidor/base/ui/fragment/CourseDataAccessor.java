/*
 * Read-only access to a course's information and its training-and-chapter data.
 */
package com.jalvidor.base.ui.fragment;

import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;

public interface CourseDataAccessor {

    public CourseTrainAndChapterEn getTrainAndChapter4();

    public CourseInfoEn getCourseInfo2();

}
