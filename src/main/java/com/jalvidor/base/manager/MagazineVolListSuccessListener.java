/*
 * Decodes one page of a magazine's volume list into a MagazineEn and reports it to StudyApiManager
 * observers under magazine/vol/list. The payload is tagged with the magazineId and page given at
 * construction.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.MagazineEn;
import com.jalvidor.base.json.JsonUtil;

class MagazineVolListSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final long magazineId;
    final int page;

    MagazineVolListSuccessListener(StudyApiManager studyApiManager, long magazineId, int page) {
        repository = studyApiManager;
        this.magazineId = magazineId;
        this.page = page;
    }

    @Override
    public void onResponse(String response) {
        // JsonUtil.fromJson2 reads the whole body as one MagazineEn object rather than as a list,
        // and its result is passed on without a NULL_2 substitution.
        MagazineEn en = JsonUtil.fromJson2(response, MagazineEn.class);
        // Payload order is magazineId, page, result. The error listener keeps the same order.
        repository.notifyObserver(true, "magazine/vol/list", new Object[]{Long.valueOf(magazineId), Integer.valueOf(page), en});
    }
}
