package com.jalvidor.base.manager;

import com.android.volley.Response;

class LikeAnswerSuccessListener implements Response.Listener<String> {
    final long val$answerId;
    final long val$questionId;
    final StudyApiManager this$0;

    LikeAnswerSuccessListener(StudyApiManager this$0, long answerId, long questionId) {
        this.this$0 = this$0;
        this.val$answerId = answerId;
        this.val$questionId = questionId;
    }

    @Override
    public void onResponse(String string) {
        // Payload order is answerId, then questionId, matching the failure listener for adding a
        // like.
        this.this$0.notifyObserver(true, "qa/answer/like/add", new long[]{this.val$answerId, this.val$questionId});
    }
}
