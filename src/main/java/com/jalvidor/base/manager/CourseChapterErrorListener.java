/*
 * Reports a failed course chapter request under the plan/solution/course/chapter format key.
 * Observers get the same ApiResult the request was created with, and this listener does not touch
 * its data field.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class CourseChapterErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;
    final ApiResult target;

    CourseChapterErrorListener(StudyApiManager studyApiManager, ApiResult apiResult) {
        repository = studyApiManager;
        target = apiResult;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        repository.notifyObserver(false, "plan/%1$d/solution/%2$d/course/%3$d/chapter", target);
    }
}
