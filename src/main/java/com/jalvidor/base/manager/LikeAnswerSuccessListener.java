package com.jalvidor.base.manager;

import com.android.volley.Response;

class LikeAnswerSuccessListener implements Response.Listener<String> {
    final long questionId;
    final long answerId;
    final StudyApiManager manager;

    LikeAnswerSuccessListener(StudyApiManager manager, long questionId, long answerId) {
        this.manager = manager;
        this.questionId = questionId;
        this.answerId = answerId;
    }

    @Override
    public void onResponse(String string) {
        // Payload order is questionId, then answerId, matching the failure listener for adding a
        // like.
        this.manager.notifyObserver(true, "qa/answer/like/add", new long[]{this.questionId, this.answerId});
    }
}
