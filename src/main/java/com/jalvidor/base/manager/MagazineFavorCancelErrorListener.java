package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MagazineFavorCancelErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;
    final long magazineId;

    MagazineFavorCancelErrorListener(StudyApiManager studyApiManager, long magazineId) {
        repository = studyApiManager;
        this.magazineId = magazineId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Same bare magazine id as on success; only the boolean flag separates failure from
        // success.
        repository.notifyObserver(false, "magazine/favor/cancel", Long.valueOf(magazineId));
    }
}
