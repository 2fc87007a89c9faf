package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Sends the same three-value array as QaAnswerDeleteListener and differs only in the false flag,
 * so observers read both outcomes alike.
 */
class QaAnswerDeleteErrorListener implements Response.ErrorListener {
    private final StudyApiManager mHost;
    private final long answerId;
    private final long questionId;
    private final int index;

    QaAnswerDeleteErrorListener(StudyApiManager target, long answerId, long questionId, int index) {
        this.mHost = target;
        this.answerId = answerId;
        this.questionId = questionId;
        this.index = index;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mHost.notifyObserver(false, "qa/answer/delete", new Object[]{answerId, questionId, index});
    }
}
