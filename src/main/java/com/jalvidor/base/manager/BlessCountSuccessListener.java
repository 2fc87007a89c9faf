/*
 * Parses the bless-count response as a list of CalendarDateEn and reports it to the HomeManager
 * under birthday/getBlessCountBefore.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.CalendarDateEn;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.lib.core.BusinessManager;

import java.util.ArrayList;

class BlessCountSuccessListener implements Response.Listener<String> {
    final HomeManager host;

    BlessCountSuccessListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<CalendarDateEn> list = JsonUtil.fromJsonList(response, CalendarDateEn.class);
        // A null list from JsonUtil.fromJsonList is reported as failure with
        // BusinessManager.NULL_2, so a success notification never carries a null list.
        if (list != null) {
            this.host.notifyObserver(true, "birthday/getBlessCountBefore", list);
        } else {
            this.host.notifyObserver(false, "birthday/getBlessCountBefore", BusinessManager.NULL_2);
        }
    }
}
