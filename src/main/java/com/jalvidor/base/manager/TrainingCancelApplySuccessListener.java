package com.jalvidor.base.manager;

import com.android.volley.Response;

class TrainingCancelApplySuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final String classId;

    TrainingCancelApplySuccessListener(StudyApiManager studyApiManager, String classId) {
        repository = studyApiManager;
        this.classId = classId;
    }

    @Override
    public void onResponse(String response) {
        // The body is ignored. Only the class id is reported, the same payload shape as the
        // give-up listener.
        repository.notifyObserver(true, "training_class/cancel_apply", classId);
    }
}
