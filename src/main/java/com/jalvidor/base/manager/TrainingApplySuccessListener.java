/*
 * Decodes the training apply response into a CheckResultEn and reports it together with the planId
 * to observers under training_class/apply.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.CheckResultEn;

class TrainingApplySuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final String planId;

    TrainingApplySuccessListener(StudyApiManager studyApiManager, String planId) {
        repository = studyApiManager;
        this.planId = planId;
    }

    @Override
    public void onResponse(String response) {
        // JsonUtil.fromJson2 reads one object, and its result is sent as returned, with no NULL_2
        // substitution.
        CheckResultEn checkResult = JsonUtil.fromJson2(response, CheckResultEn.class);
        // The parsed check result comes first and planId second, unlike the id-first list
        // payloads.
        repository.notifyObserver(true, "training_class/apply", new Object[]{checkResult, planId});
    }
}
