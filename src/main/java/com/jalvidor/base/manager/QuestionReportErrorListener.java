package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failure for question/report; echoes the same question id as success so observers can match it to
 * the request.
 */
class QuestionReportErrorListener implements Response.ErrorListener {
    final long val$questionId;
    final StudyApiManager this$0;

    QuestionReportErrorListener(StudyApiManager this$0, long questionId) {
        this.this$0 = this$0;
        this.val$questionId = questionId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.this$0.notifyObserver(false, "question/report", this.val$questionId);
    }
}
