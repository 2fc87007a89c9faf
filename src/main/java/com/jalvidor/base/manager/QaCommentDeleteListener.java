package com.jalvidor.base.manager;

import com.android.volley.Response;

/**
 * The response body is ignored. Success is reported with lessonId, userId and commentId in
 * constructor order.
 */
class QaCommentDeleteListener implements Response.Listener<String> {
    private final StudyApiManager mHost;
    private final long lessonId;
    private final long userId;
    private final long commentId;

    QaCommentDeleteListener(StudyApiManager target, long lessonId, long userId, long commentId) {
        this.mHost = target;
        this.lessonId = lessonId;
        this.userId = userId;
        this.commentId = commentId;
    }

    @Override
    public void onResponse(String response) {
        mHost.notifyObserver(true, "qa/comment/delete", new Object[]{lessonId, userId, commentId});
    }
}
