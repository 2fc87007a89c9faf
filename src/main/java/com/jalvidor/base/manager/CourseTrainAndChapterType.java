/*
 * Supplies CourseTrainAndChapterEn as a Gson type token, which CourseChapterSuccessListener passes
 * to fromJson when it decodes the chapter response.
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.google.gson.reflect.TypeToken;

class CourseTrainAndChapterType extends TypeToken<CourseTrainAndChapterEn> {
    final CourseChapterSuccessListener owner;

    CourseTrainAndChapterType(CourseChapterSuccessListener courseChapterSuccessListener) {
        owner = courseChapterSuccessListener;
    }
}
