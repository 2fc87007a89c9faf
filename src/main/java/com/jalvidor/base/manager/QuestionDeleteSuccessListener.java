/*
 * Reports a successful question delete, ignoring the response body. The key and the questionId
 * payload match those of the error listener.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;

class QuestionDeleteSuccessListener implements Response.Listener<String> {
    final long questionId;
    final StudyApiManager manager;

    QuestionDeleteSuccessListener(StudyApiManager manager, long questionId) {
        this.manager = manager;
        this.questionId = questionId;
    }

    @Override
    public void onResponse(String string) {
        this.manager.notifyObserver(true, "question/delete", this.questionId);
    }
}
