package com.jalvidor.base.manager;

import com.android.volley.Response;

class MagazineFavorCancelSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final long magazineId;

    MagazineFavorCancelSuccessListener(StudyApiManager studyApiManager, long magazineId) {
        repository = studyApiManager;
        this.magazineId = magazineId;
    }

    @Override
    public void onResponse(String response) {
        // The body is ignored. Observers receive only the magazine id that the cancel request
        // named.
        repository.notifyObserver(true, "magazine/favor/cancel", Long.valueOf(magazineId));
    }
}
