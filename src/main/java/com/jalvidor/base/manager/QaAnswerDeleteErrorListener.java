/*
 * Reports a failed answer deletion with questionId, answerId and commentCount, the same array
 * QaAnswerDeleteListener sends on success.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class QaAnswerDeleteErrorListener implements Response.ErrorListener {
    private final StudyApiManager mHost;
    private final long questionId;
    private final long answerId;
    private final int commentCount;

    QaAnswerDeleteErrorListener(StudyApiManager target, long questionId, long answerId, int commentCount) {
        this.mHost = target;
        this.questionId = questionId;
        this.answerId = answerId;
        this.commentCount = commentCount;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Autoboxing puts a Long, a Long and an Integer in the array, so observers must cast
        // commentCount to Integer, not Long.
        mHost.notifyObserver(false, "qa/answer/delete", new Object[]{questionId, answerId, commentCount});
    }
}
