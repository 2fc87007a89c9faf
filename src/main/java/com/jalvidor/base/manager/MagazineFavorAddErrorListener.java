package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MagazineFavorAddErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;
    final long magazineId;

    MagazineFavorAddErrorListener(StudyApiManager studyApiManager, long magazineId) {
        repository = studyApiManager;
        this.magazineId = magazineId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Failure carries the same bare magazine id as success; only the boolean flag tells them
        // apart.
        repository.notifyObserver(false, "magazine/favor/add", Long.valueOf(magazineId));
    }
}
