package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failure for removing an answer like; sends the same {answerId, questionId} array as success, in
 * the same order.
 */
class UnlikeAnswerErrorListener implements Response.ErrorListener {
    final long answerId;
    final long questionId;
    final StudyApiManager manager;

    UnlikeAnswerErrorListener(StudyApiManager manager, long answerId, long questionId) {
        this.manager = manager;
        this.answerId = answerId;
        this.questionId = questionId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyObserver(false, "qa/answer/like/delete", new long[]{this.answerId, this.questionId});
    }
}
