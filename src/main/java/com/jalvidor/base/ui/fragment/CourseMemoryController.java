/*
 * Host contract for a timed memory exercise: it reports whether the exercise is done, shows the
 * countdown for a given stage, finishes or sets a stage, and exposes course data.
 */
package com.jalvidor.base.ui.fragment;

import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;

public interface CourseMemoryController {

    public boolean isFinished();

    public void showCountdown(int remain, int memoryType);

    public void finishStage();

    public void setMemoryStage(int memoryType);

    public CourseInfoEn getCourseInfo();

    public CourseTrainAndChapterEn getTrainAndChapter3();

}
