package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.lg.entity.LGQuestionAddEn;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.util.DateUtil;

class AppendQuestionSuccessListener implements Response.Listener<String> {
    final String val$content;
    final long val$questionId;
    final StudyApiManager this$0;

    AppendQuestionSuccessListener(StudyApiManager this$0, String content, long questionId) {
        this.this$0 = this$0;
        this.val$content = content;
        this.val$questionId = questionId;
    }

    @Override
    public void onResponse(String string) {
        // The response body is not read. The appended entry is built locally from the sent content
        // and the current time.
        LGQuestionAddEn questionAddEn = new LGQuestionAddEn();
        questionAddEn.setContent(this.val$content);
        questionAddEn.setCreate_time(DateUtil.getCurrentTime());
        // The third slot stays BusinessManager.NULL_2 here; only the error listener fills it.
        this.this$0.notifyObserver(true, "question/appendQuestion", new Object[]{Long.valueOf(this.val$questionId), questionAddEn, BusinessManager.NULL_2});
    }
}
