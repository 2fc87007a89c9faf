/*
 * Reports a successful append under "question/appendQuestion" without reading the reply body.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.lg.entity.LGQuestionAddEn;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.util.DateUtil;

class AppendQuestionSuccessListener implements Response.Listener<String> {
    final String content;
    final long questionId;
    final StudyApiManager manager;

    AppendQuestionSuccessListener(StudyApiManager manager, String content, long questionId) {
        this.manager = manager;
        this.content = content;
        this.questionId = questionId;
    }

    @Override
    public void onResponse(String string) {
        // The appended text is rebuilt from the content the caller sent and the current time. It
        // sits in the middle slot, where the error listener puts NULL_2.
        LGQuestionAddEn questionAddEn = new LGQuestionAddEn();
        questionAddEn.setContent(this.content);
        questionAddEn.setCreate_time(DateUtil.getCurrentTime());
        this.manager.notifyObserver(true, "question/appendQuestion", new Object[]{Long.valueOf(this.questionId), questionAddEn, BusinessManager.NULL_2});
    }
}
