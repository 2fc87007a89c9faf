package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.StaffEn;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.lib.core.BusinessManager;

import java.util.ArrayList;

/**
 * Lists the staff who blessed a user; queryKey and userId are sent with every result so observers
 * can tell requests apart.
 */
class BlessmePersonsSuccessListener implements Response.Listener<String> {
    final HomeManager host;
    final String queryKey;
    final long userId;

    BlessmePersonsSuccessListener(HomeManager homeManager, String queryKey, long userId) {
        this.host = homeManager;
        this.queryKey = queryKey;
        this.userId = userId;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<StaffEn> list = JsonUtil.fromJsonList(response, StaffEn.class);
        // A null parse result goes out as failure, with queryKey and userId still placed ahead of
        // the payload.
        if (list != null) {
            this.host.notifyObserver(true, "birthday/getBlessmePersons", this.queryKey, Long.valueOf(this.userId), list);
        } else {
            this.host.notifyObserver(false, "birthday/getBlessmePersons", this.queryKey, Long.valueOf(this.userId), BusinessManager.NULL_2);
        }
    }
}
