/*
 * Parses a question's answer page with LGAnswerParser and reports it to StudyApiManager observers
 * under qa/answer/list, tagged with the questionId and pageNo fixed at construction.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.lg.LGAnswerParser;
import com.jalvidor.lib.core.BusinessManager;

class AnswerListSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final long questionId;
    final int pageNo;

    AnswerListSuccessListener(StudyApiManager studyApiManager, long questionId, int pageNo) {
        repository = studyApiManager;
        this.questionId = questionId;
        this.pageNo = pageNo;
    }

    @Override
    public void onResponse(String response) {
        // A null parse result is replaced by BusinessManager.NULL_2, so the payload's third slot
        // matches what the error listener sends for a failure.
        Object answers = LGAnswerParser.parseLGAnswers(response);
        repository.notifyObserver(true, "qa/answer/list", new Object[]{questionId, pageNo, answers == null ? BusinessManager.NULL_2 : answers});
    }
}
