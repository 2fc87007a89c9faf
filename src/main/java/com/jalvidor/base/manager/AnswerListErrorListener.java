/*
 * Reports a failed question answer-list request to StudyApiManager observers under qa/answer/list.
 * It echoes the questionId and pageNo the request was built with and puts BusinessManager.NULL_2
 * where the parsed answers would go.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class AnswerListErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;
    final long questionId;
    final int pageNo;

    AnswerListErrorListener(StudyApiManager studyApiManager, long questionId, int pageNo) {
        repository = studyApiManager;
        this.questionId = questionId;
        this.pageNo = pageNo;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        repository.notifyObserver(false, "qa/answer/list", new Object[]{questionId, pageNo, BusinessManager.NULL_2});
    }
}
