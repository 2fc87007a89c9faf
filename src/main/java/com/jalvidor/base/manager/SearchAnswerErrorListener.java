/*
 * Reports a failed answer search under qa/search/answer with Boolean false as the payload, where
 * the success listener passes a decoded list.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SearchAnswerErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;

    SearchAnswerErrorListener(StudyApiManager studyApiManager) {
        repository = studyApiManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        repository.notifyObserver(true, "qa/search/answer", false);
    }
}
