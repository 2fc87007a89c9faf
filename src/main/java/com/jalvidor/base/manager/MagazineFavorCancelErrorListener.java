package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MagazineFavorCancelErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;
    final long volumeId;

    MagazineFavorCancelErrorListener(StudyApiManager studyApiManager, long volumeId) {
        repository = studyApiManager;
        this.volumeId = volumeId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Same bare volume id as on success; only the boolean flag separates failure from
        // success.
        repository.notifyObserver(false, "magazine/favor/cancel", Long.valueOf(volumeId));
    }
}
