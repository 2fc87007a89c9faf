package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Uses the same payload as QaCommentDeleteListener: lessonId, userId and commentId. Only the flag
 * differs, so both arrays must keep the same order.
 */
class QaCommentDeleteErrorListener implements Response.ErrorListener {
    private final StudyApiManager mHost;
    private final long lessonId;
    private final long userId;
    private final long commentId;

    QaCommentDeleteErrorListener(StudyApiManager target, long lessonId, long userId, long commentId) {
        this.mHost = target;
        this.lessonId = lessonId;
        this.userId = userId;
        this.commentId = commentId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mHost.notifyObserver(false, "qa/comment/delete", new Object[]{lessonId, userId, commentId});
    }
}
