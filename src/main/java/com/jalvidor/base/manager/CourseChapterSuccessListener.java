/*
 * Deserializes the chapter response into a CourseTrainAndChapterEn with Gson and stores it in the
 * shared ApiResult's data field. It then notifies observers under the plan/solution/course/chapter
 * format key.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.google.gson.Gson;

class CourseChapterSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final ApiResult target;

    CourseChapterSuccessListener(StudyApiManager studyApiManager, ApiResult apiResult) {
        repository = studyApiManager;
        target = apiResult;
    }

    @Override
    public void onResponse(String response) {
        CourseTrainAndChapterEn course = (CourseTrainAndChapterEn) new Gson().fromJson(response, new CourseTrainAndChapterType(this).getType());
        // The data must be set before notifying, because observers receive this same ApiResult
        // object rather than the parsed value.
        target.data = course;
        repository.notifyObserver(true, "plan/%1$d/solution/%2$d/course/%3$d/chapter", target);
    }
}
