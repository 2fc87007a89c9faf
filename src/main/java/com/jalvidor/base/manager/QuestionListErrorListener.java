package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class QuestionListErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;
    final long courseId;
    final boolean followOnly;

    QuestionListErrorListener(StudyApiManager studyApiManager, long courseId, boolean followOnly) {
        repository = studyApiManager;
        this.courseId = courseId;
        this.followOnly = followOnly;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Same courseId, followOnly, NULL_2 shape as an empty success, so only the flag separates
        // a failed load from an empty one.
        repository.notifyObserver(false, "question/list", new Object[]{courseId, followOnly, BusinessManager.NULL_2});
    }
}
