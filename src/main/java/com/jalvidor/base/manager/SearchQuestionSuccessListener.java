/*
 * Decodes the question search body into LGProblemEn objects using the ProblemListType token and
 * hands the list to observers under qa/search/question. A null decode result is passed through
 * unchanged.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.google.gson.Gson;

import java.util.ArrayList;

class SearchQuestionSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;

    SearchQuestionSuccessListener(StudyApiManager studyApiManager) {
        repository = studyApiManager;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<LGProblemEn> list = (ArrayList) new Gson().fromJson(response, new ProblemListType(this).getType());
        repository.notifyObserver(true, "qa/search/question", list);
    }

}
