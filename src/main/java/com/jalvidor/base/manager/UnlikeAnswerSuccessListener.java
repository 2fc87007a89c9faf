package com.jalvidor.base.manager;

import com.android.volley.Response;

class UnlikeAnswerSuccessListener implements Response.Listener<String> {
    final long answerId;
    final long questionId;
    final StudyApiManager manager;

    UnlikeAnswerSuccessListener(StudyApiManager manager, long answerId, long questionId) {
        this.manager = manager;
        this.answerId = answerId;
        this.questionId = questionId;
    }

    @Override
    public void onResponse(String string) {
        // Payload order is answerId, then questionId, as a long array. The failure listener uses
        // the same order.
        this.manager.notifyObserver(true, "qa/answer/like/delete", new long[]{this.answerId, this.questionId});
    }
}
