package com.jalvidor.base.manager;

import com.android.volley.Response;

class TrainingGiveUpSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final String classId;

    TrainingGiveUpSuccessListener(StudyApiManager studyApiManager, String classId) {
        repository = studyApiManager;
        this.classId = classId;
    }

    @Override
    public void onResponse(String response) {
        // The body is ignored. Observers receive only the class id the request named.
        repository.notifyObserver(true, "training_class/give_up", classId);
    }
}
