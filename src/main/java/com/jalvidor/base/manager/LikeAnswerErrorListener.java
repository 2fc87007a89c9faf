package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LikeAnswerErrorListener implements Response.ErrorListener {
    final long val$answerId;
    final long val$questionId;
    final StudyApiManager this$0;

    LikeAnswerErrorListener(StudyApiManager this$0, long answerId, long questionId) {
        this.this$0 = this$0;
        this.val$answerId = answerId;
        this.val$questionId = questionId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.this$0.notifyObserver(false, "qa/answer/like/add", new long[]{this.val$answerId, this.val$questionId});
    }
}
