package com.jalvidor.base.manager;

import com.android.volley.Response;

class UnlikeAnswerSuccessListener implements Response.Listener<String> {
    final long questionId;
    final long answerId;
    final StudyApiManager manager;

    UnlikeAnswerSuccessListener(StudyApiManager manager, long questionId, long answerId) {
        this.manager = manager;
        this.questionId = questionId;
        this.answerId = answerId;
    }

    @Override
    public void onResponse(String string) {
        // Payload order is questionId, then answerId, as a long array. The failure listener uses
        // the same order.
        this.manager.notifyObserver(true, "qa/answer/like/delete", new long[]{this.questionId, this.answerId});
    }
}
