package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failure for removing an answer like; sends the same {questionId, answerId} array as success, in
 * the same order.
 */
class UnlikeAnswerErrorListener implements Response.ErrorListener {
    final long questionId;
    final long answerId;
    final StudyApiManager manager;

    UnlikeAnswerErrorListener(StudyApiManager manager, long questionId, long answerId) {
        this.manager = manager;
        this.questionId = questionId;
        this.answerId = answerId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyObserver(false, "qa/answer/like/delete", new long[]{this.questionId, this.answerId});
    }
}
