/*
 * Reports a failed magazine volume detail request under magazine/vol/detail. It echoes magazineId
 * and volId in the success listener's order and fills the result slot with BusinessManager.NULL_2,
 * so observers know which volume failed.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class MagazineVolDetailErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;
    final long magazineId;
    final long volId;

    MagazineVolDetailErrorListener(StudyApiManager studyApiManager, long magazineId, long volId) {
        repository = studyApiManager;
        this.magazineId = magazineId;
        this.volId = volId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        repository.notifyObserver(false, "magazine/vol/detail", new Object[]{Long.valueOf(magazineId), Long.valueOf(volId), BusinessManager.NULL_2});
    }
}
