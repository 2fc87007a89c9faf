/*
 * Decodes a single question with Gson into an LGProblemEn and reports it under question/get as
 * questionId, result. It substitutes BusinessManager.NULL_2 when Gson returns null, which Gson
 * does for an empty body.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.core.BusinessManager;
import com.google.gson.Gson;

class QuestionGetSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final long questionId;

    QuestionGetSuccessListener(StudyApiManager studyApiManager, long questionId) {
        repository = studyApiManager;
        this.questionId = questionId;
    }

    @Override
    public void onResponse(String response) {
        LGProblemEn problem = new Gson().fromJson(response, LGProblemEn.class);
        repository.notifyObserver(true, "question/get", new Object[]{questionId, problem == null ? BusinessManager.NULL_2 : problem});
    }
}
