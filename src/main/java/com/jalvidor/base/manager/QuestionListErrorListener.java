package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class QuestionListErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;
    final long lastItemId;
    final boolean isRefresh;

    QuestionListErrorListener(StudyApiManager studyApiManager, long lastItemId, boolean isRefresh) {
        repository = studyApiManager;
        this.lastItemId = lastItemId;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Same lastItemId, isRefresh, NULL_2 shape as an empty success, so only the flag separates
        // a failed load from an empty one.
        repository.notifyObserver(false, "question/list", new Object[]{lastItemId, isRefresh, BusinessManager.NULL_2});
    }
}
