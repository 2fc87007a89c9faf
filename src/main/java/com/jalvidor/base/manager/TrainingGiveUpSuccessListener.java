package com.jalvidor.base.manager;

import com.android.volley.Response;

class TrainingGiveUpSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final String planId;

    TrainingGiveUpSuccessListener(StudyApiManager studyApiManager, String planId) {
        repository = studyApiManager;
        this.planId = planId;
    }

    @Override
    public void onResponse(String response) {
        // The body is ignored. Observers receive only the plan id the request named.
        repository.notifyObserver(true, "training_class/give_up", planId);
    }
}
