/*
 * Gives access to a course's information and its training-and-chapter data, and also accepts a
 * chapter node chosen by the caller through setChapterNode.
 */
package com.jalvidor.base.ui.fragment;

import com.jalvidor.base.ui.course.entity.CourseChapterNodeEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;

public interface CourseDataProvider {

    public CourseTrainAndChapterEn getTrainAndChapter4();

    public CourseInfoEn getCourseInfo2();

    public void setChapterNode(CourseChapterNodeEn node);

}
