package com.jalvidor.base.manager;

import com.android.volley.Response;

class QuestionReportSuccessListener implements Response.Listener<String> {
    final long val$questionId;
    final StudyApiManager this$0;

    QuestionReportSuccessListener(StudyApiManager this$0, long questionId) {
        this.this$0 = this$0;
        this.val$questionId = questionId;
    }

    @Override
    public void onResponse(String string) {
        // The body is ignored; the question id is echoed so observers know which report succeeded.
        this.this$0.notifyObserver(true, "question/report", this.val$questionId);
    }
}
