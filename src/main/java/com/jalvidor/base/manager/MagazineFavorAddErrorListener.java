package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MagazineFavorAddErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;
    final long volumeId;

    MagazineFavorAddErrorListener(StudyApiManager studyApiManager, long volumeId) {
        repository = studyApiManager;
        this.volumeId = volumeId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Failure carries the same bare volume id as success; only the boolean flag tells them
        // apart.
        repository.notifyObserver(false, "magazine/favor/add", Long.valueOf(volumeId));
    }
}
