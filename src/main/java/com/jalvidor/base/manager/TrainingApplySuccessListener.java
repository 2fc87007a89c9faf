package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.CheckResultEn;

class TrainingApplySuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final String classId;

    TrainingApplySuccessListener(StudyApiManager studyApiManager, String classId) {
        repository = studyApiManager;
        this.classId = classId;
    }

    @Override
    public void onResponse(String response) {
        CheckResultEn checkResult = JsonUtil.fromJson2(response, CheckResultEn.class);
        // The parsed check result comes first and classId second, unlike the id-first list
        // payloads.
        repository.notifyObserver(true, "training_class/apply", new Object[]{checkResult, classId});
    }
}
