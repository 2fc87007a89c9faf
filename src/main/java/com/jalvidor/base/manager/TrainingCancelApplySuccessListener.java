package com.jalvidor.base.manager;

import com.android.volley.Response;

class TrainingCancelApplySuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final String planId;

    TrainingCancelApplySuccessListener(StudyApiManager studyApiManager, String planId) {
        repository = studyApiManager;
        this.planId = planId;
    }

    @Override
    public void onResponse(String response) {
        // The body is ignored. Only the plan id is reported, the same payload shape as the
        // give-up listener.
        repository.notifyObserver(true, "training_class/cancel_apply", planId);
    }
}
