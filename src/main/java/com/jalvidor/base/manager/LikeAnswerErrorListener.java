package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LikeAnswerErrorListener implements Response.ErrorListener {
    final long answerId;
    final long questionId;
    final StudyApiManager manager;

    LikeAnswerErrorListener(StudyApiManager manager, long answerId, long questionId) {
        this.manager = manager;
        this.answerId = answerId;
        this.questionId = questionId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyObserver(false, "qa/answer/like/add", new long[]{this.answerId, this.questionId});
    }
}
