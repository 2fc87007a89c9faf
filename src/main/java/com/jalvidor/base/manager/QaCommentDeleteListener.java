package com.jalvidor.base.manager;

import com.android.volley.Response;

/**
 * The response body is ignored. Success is reported with questionId, answerId and commentId in
 * constructor order.
 */
class QaCommentDeleteListener implements Response.Listener<String> {
    private final StudyApiManager mHost;
    private final long questionId;
    private final long answerId;
    private final long commentId;

    QaCommentDeleteListener(StudyApiManager target, long questionId, long answerId, long commentId) {
        this.mHost = target;
        this.questionId = questionId;
        this.answerId = answerId;
        this.commentId = commentId;
    }

    @Override
    public void onResponse(String response) {
        mHost.notifyObserver(true, "qa/comment/delete", new Object[]{questionId, answerId, commentId});
    }
}
