/*
 * Reports a successful question report, ignoring the response body. The payload is the same
 * questionId as in the error listener.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;

class QuestionReportSuccessListener implements Response.Listener<String> {
    final long questionId;
    final StudyApiManager manager;

    QuestionReportSuccessListener(StudyApiManager manager, long questionId) {
        this.manager = manager;
        this.questionId = questionId;
    }

    @Override
    public void onResponse(String string) {
        this.manager.notifyObserver(true, "question/report", this.questionId);
    }
}
