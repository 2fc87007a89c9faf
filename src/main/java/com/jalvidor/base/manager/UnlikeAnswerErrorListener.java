package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failure for removing an answer like; sends the same {answerId, questionId} array as success, in
 * the same order.
 */
class UnlikeAnswerErrorListener implements Response.ErrorListener {
    final long val$answerId;
    final long val$questionId;
    final StudyApiManager this$0;

    UnlikeAnswerErrorListener(StudyApiManager this$0, long answerId, long questionId) {
        this.this$0 = this$0;
        this.val$answerId = answerId;
        this.val$questionId = questionId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.this$0.notifyObserver(false, "qa/answer/like/delete", new long[]{this.val$answerId, this.val$questionId});
    }
}
