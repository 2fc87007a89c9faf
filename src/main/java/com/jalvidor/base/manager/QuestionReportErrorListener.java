/*
 * Reports a failed question report to observers with the questionId, boxed to a Long, as the
 * payload.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class QuestionReportErrorListener implements Response.ErrorListener {
    final long questionId;
    final StudyApiManager manager;

    QuestionReportErrorListener(StudyApiManager manager, long questionId) {
        this.manager = manager;
        this.questionId = questionId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyObserver(false, "question/report", this.questionId);
    }
}
