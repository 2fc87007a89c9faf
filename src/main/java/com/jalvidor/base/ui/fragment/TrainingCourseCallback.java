/*
 * Lets a holder supply the training course, request a reload and set an expanded state.
 */
package com.jalvidor.base.ui.fragment;

import com.jalvidor.base.ui.entity.TrainingCourseEn;

public interface TrainingCourseCallback {
	TrainingCourseEn getTrainingCourse();
	void reload();
	void setExpanded(boolean expanded);
}
