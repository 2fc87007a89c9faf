package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.StaffEn;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.lib.core.BusinessManager;

import java.util.ArrayList;

/**
 * Lists the staff who blessed a user; birthDay and lastItemId are sent with every result so
 * observers can tell requests apart.
 */
class BlessmePersonsSuccessListener implements Response.Listener<String> {
    final HomeManager host;
    final String birthDay;
    final long lastItemId;

    BlessmePersonsSuccessListener(HomeManager homeManager, String birthDay, long lastItemId) {
        this.host = homeManager;
        this.birthDay = birthDay;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<StaffEn> list = JsonUtil.fromJsonList(response, StaffEn.class);
        // A null parse result goes out as failure, with birthDay and lastItemId still placed ahead
        // of the payload.
        if (list != null) {
            this.host.notifyObserver(true, "birthday/getBlessmePersons", this.birthDay, Long.valueOf(this.lastItemId), list);
        } else {
            this.host.notifyObserver(false, "birthday/getBlessmePersons", this.birthDay, Long.valueOf(this.lastItemId), BusinessManager.NULL_2);
        }
    }
}
