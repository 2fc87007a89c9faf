package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Uses the same payload as QaCommentDeleteListener: questionId, answerId and commentId. Only the
 * flag differs, so both arrays must keep the same order.
 */
class QaCommentDeleteErrorListener implements Response.ErrorListener {
    private final StudyApiManager mHost;
    private final long questionId;
    private final long answerId;
    private final long commentId;

    QaCommentDeleteErrorListener(StudyApiManager target, long questionId, long answerId, long commentId) {
        this.mHost = target;
        this.questionId = questionId;
        this.answerId = answerId;
        this.commentId = commentId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mHost.notifyObserver(false, "qa/comment/delete", new Object[]{questionId, answerId, commentId});
    }
}
