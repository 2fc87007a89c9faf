package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.MagazineEn;
import com.jalvidor.base.json.JsonUtil;

/**
 * Keeps the request's ids so observers can match the reply to its request.
 */
class MagazineVolListSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final long magazineId;
    final int volNo;

    MagazineVolListSuccessListener(StudyApiManager studyApiManager, long magazineId, int volNo) {
        repository = studyApiManager;
        this.magazineId = magazineId;
        this.volNo = volNo;
    }

    @Override
    public void onResponse(String response) {
        MagazineEn en = JsonUtil.fromJson2(response, MagazineEn.class);
        // Payload order is magazineId, volNo, result. The error listener keeps the same order.
        repository.notifyObserver(true, "magazine/vol/list", new Object[]{Long.valueOf(magazineId), Integer.valueOf(volNo), en});
    }
}
