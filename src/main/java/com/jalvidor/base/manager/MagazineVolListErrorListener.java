package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class MagazineVolListErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;
    final long magazineId;
    final int page;

    MagazineVolListErrorListener(StudyApiManager studyApiManager, long magazineId, int page) {
        repository = studyApiManager;
        this.magazineId = magazineId;
        this.page = page;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Same three-slot payload as the success path, with NULL_2 in the result slot, so
        // observers still learn which magazine page failed.
        repository.notifyObserver(false, "magazine/vol/list", new Object[]{Long.valueOf(magazineId), Integer.valueOf(page), BusinessManager.NULL_2});
    }
}
