package com.jalvidor.base.manager;

import com.android.volley.Response;

class LikeAnswerSuccessListener implements Response.Listener<String> {
    final long answerId;
    final long questionId;
    final StudyApiManager manager;

    LikeAnswerSuccessListener(StudyApiManager manager, long answerId, long questionId) {
        this.manager = manager;
        this.answerId = answerId;
        this.questionId = questionId;
    }

    @Override
    public void onResponse(String string) {
        // Payload order is answerId, then questionId, matching the failure listener for adding a
        // like.
        this.manager.notifyObserver(true, "qa/answer/like/add", new long[]{this.answerId, this.questionId});
    }
}
