/*
 * Decodes a magazine volume detail body into a MagazineReadEn through JsonUtil.fromJson2. It
 * reports the result under magazine/vol/detail as magazineId, volId, result, the order the error
 * listener also uses.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.MagazineReadEn;
import com.jalvidor.base.json.JsonUtil;

class MagazineVolDetailSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final long magazineId;
    final long volId;

    MagazineVolDetailSuccessListener(StudyApiManager studyApiManager, long magazineId, long volId) {
        repository = studyApiManager;
        this.magazineId = magazineId;
        this.volId = volId;
    }

    @Override
    public void onResponse(String response) {
        MagazineReadEn en = JsonUtil.fromJson2(response, MagazineReadEn.class);
        // The decoded value is passed exactly as fromJson2 returns it, with no NULL_2
        // substitution.
        repository.notifyObserver(true, "magazine/vol/detail", new Object[]{Long.valueOf(magazineId), Long.valueOf(volId), en});
    }
}
