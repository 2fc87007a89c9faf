package com.jalvidor.base.manager;

import com.android.volley.Response;

/**
 * The response body is ignored. Observers get answerId, questionId and index as they were passed
 * to the constructor.
 */
class QaAnswerDeleteListener implements Response.Listener<String> {
    private final StudyApiManager mHost;
    private final long answerId;
    private final long questionId;
    private final int index;

    QaAnswerDeleteListener(StudyApiManager target, long answerId, long questionId, int index) {
        this.mHost = target;
        this.answerId = answerId;
        this.questionId = questionId;
        this.index = index;
    }

    @Override
    public void onResponse(String response) {
        mHost.notifyObserver(true, "qa/answer/delete", new Object[]{answerId, questionId, index});
    }
}
