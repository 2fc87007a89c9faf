/*
 * Reports a failed request to add a like to an answer, sending StudyApiManager's observers a long
 * array with the question id first and the answer id second.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LikeAnswerErrorListener implements Response.ErrorListener {
    final long questionId;
    final long answerId;
    final StudyApiManager manager;

    LikeAnswerErrorListener(StudyApiManager manager, long questionId, long answerId) {
        this.manager = manager;
        this.questionId = questionId;
        this.answerId = answerId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyObserver(false, "qa/answer/like/add", new long[]{this.questionId, this.answerId});
    }
}
