/*
 * Decodes the evaluation list body as a JSON array of CourseEvaluateEn and passes the resulting
 * list straight to observers under the evaluation/list key.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.course.entity.CourseEvaluateEn;
import com.google.gson.Gson;

import java.util.ArrayList;

class EvaluationListSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;

    EvaluationListSuccessListener(StudyApiManager studyApiManager) {
        repository = studyApiManager;
    }

    @Override
    public void onResponse(String response) {
        // The TypeToken subclass keeps the element type, which a plain List.class could not carry
        // past erasure.
        ArrayList<CourseEvaluateEn> list = (ArrayList) new Gson().fromJson(response, new EvaluationListType(this).getType());
        repository.notifyObserver(true, "evaluation/list", list);
    }
}
