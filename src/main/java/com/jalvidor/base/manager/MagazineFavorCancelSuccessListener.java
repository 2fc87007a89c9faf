package com.jalvidor.base.manager;

import com.android.volley.Response;

class MagazineFavorCancelSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final long volumeId;

    MagazineFavorCancelSuccessListener(StudyApiManager studyApiManager, long volumeId) {
        repository = studyApiManager;
        this.volumeId = volumeId;
    }

    @Override
    public void onResponse(String response) {
        // The body is ignored. Observers receive only the volume id that the cancel request
        // named.
        repository.notifyObserver(true, "magazine/favor/cancel", Long.valueOf(volumeId));
    }
}
