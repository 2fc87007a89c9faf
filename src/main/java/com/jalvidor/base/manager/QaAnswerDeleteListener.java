package com.jalvidor.base.manager;

import com.android.volley.Response;

/**
 * The response body is ignored. Observers get questionId, answerId and commentCount as they were
 * passed to the constructor.
 */
class QaAnswerDeleteListener implements Response.Listener<String> {
    private final StudyApiManager mHost;
    private final long questionId;
    private final long answerId;
    private final int commentCount;

    QaAnswerDeleteListener(StudyApiManager target, long questionId, long answerId, int commentCount) {
        this.mHost = target;
        this.questionId = questionId;
        this.answerId = answerId;
        this.commentCount = commentCount;
    }

    @Override
    public void onResponse(String response) {
        mHost.notifyObserver(true, "qa/answer/delete", new Object[]{questionId, answerId, commentCount});
    }
}
