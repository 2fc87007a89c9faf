/*
 * Decodes the answer search body as a list of ModuleLGProblemAndAnswerByTimeEn using
 * ProblemAndAnswerListType and reports it under qa/search/answer. A null decode result is passed
 * on as it is, with no BusinessManager.NULL_2 substitution.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.lg.entity.ModuleLGProblemAndAnswerByTimeEn;
import com.google.gson.Gson;

import java.util.ArrayList;

class SearchAnswerSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;

    SearchAnswerSuccessListener(StudyApiManager studyApiManager) {
        repository = studyApiManager;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<ModuleLGProblemAndAnswerByTimeEn> list = (ArrayList) new Gson().fromJson(response, new ProblemAndAnswerListType(this).getType());
        repository.notifyObserver(true, "qa/search/answer", list);
    }
}
