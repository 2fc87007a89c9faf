/*
 * Reports a failed question delete to observers. The payload is the questionId, boxed to a Long.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class QuestionDeleteErrorListener implements Response.ErrorListener {
    final long questionId;
    final StudyApiManager manager;

    QuestionDeleteErrorListener(StudyApiManager manager, long questionId) {
        this.manager = manager;
        this.questionId = questionId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyObserver(false, "question/delete", this.questionId);
    }
}
