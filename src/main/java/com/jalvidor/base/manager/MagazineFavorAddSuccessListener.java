package com.jalvidor.base.manager;

import com.android.volley.Response;

class MagazineFavorAddSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final long volumeId;

    MagazineFavorAddSuccessListener(StudyApiManager studyApiManager, long volumeId) {
        repository = studyApiManager;
        this.volumeId = volumeId;
    }

    @Override
    public void onResponse(String response) {
        // The response body is ignored. Only the volume id is reported, so observers key on it.
        repository.notifyObserver(true, "magazine/favor/add", Long.valueOf(volumeId));
    }
}
