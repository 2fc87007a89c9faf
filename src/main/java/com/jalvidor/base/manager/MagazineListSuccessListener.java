/*
 * Parses the magazine list response into MagazineEn items and reports the outcome to the manager's
 * observers.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.MagazineEn;
import com.jalvidor.lib.core.BusinessManager;

import java.util.ArrayList;

class MagazineListSuccessListener implements Response.Listener<String> {
    final StudyApiManager manager;

    MagazineListSuccessListener(StudyApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String string) {
        ArrayList<MagazineEn> list = JsonUtil.fromJsonList(string, MagazineEn.class);
        // Only a null parse result counts as failure; an empty list is still reported as a
        // success.
        if (list != null) {
            this.manager.notifyObserver(true, "magazine/list", list);
        } else {
            this.manager.notifyObserver(false, "magazine/list", BusinessManager.NULL_2);
        }
    }
}
