package com.jalvidor.base.manager;

import com.android.volley.Response;

class UnlikeAnswerSuccessListener implements Response.Listener<String> {
    final long val$answerId;
    final long val$questionId;
    final StudyApiManager this$0;

    UnlikeAnswerSuccessListener(StudyApiManager this$0, long answerId, long questionId) {
        this.this$0 = this$0;
        this.val$answerId = answerId;
        this.val$questionId = questionId;
    }

    @Override
    public void onResponse(String string) {
        // Payload order is answerId, then questionId, as a long array. The failure listener uses
        // the same order.
        this.this$0.notifyObserver(true, "qa/answer/like/delete", new long[]{this.val$answerId, this.val$questionId});
    }
}
