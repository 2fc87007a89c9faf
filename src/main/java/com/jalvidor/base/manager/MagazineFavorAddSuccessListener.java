package com.jalvidor.base.manager;

import com.android.volley.Response;

class MagazineFavorAddSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final long magazineId;

    MagazineFavorAddSuccessListener(StudyApiManager studyApiManager, long magazineId) {
        repository = studyApiManager;
        this.magazineId = magazineId;
    }

    @Override
    public void onResponse(String response) {
        // The response body is ignored. Only the magazine id is reported, so observers key on it.
        repository.notifyObserver(true, "magazine/favor/add", Long.valueOf(magazineId));
    }
}
