/*
 * Reports a failed evaluation list request under the evaluation/list key with
 * BusinessManager.NULL_2 as the whole payload, since this request carries no ids to echo back.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class EvaluationListErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;

    EvaluationListErrorListener(StudyApiManager studyApiManager) {
        repository = studyApiManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        repository.notifyObserver(false, "evaluation/list", BusinessManager.NULL_2);
    }
}
