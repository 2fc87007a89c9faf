/*
 * Takes the "apps" field out of a successful response and parses it into ExternalApp objects. That
 * list goes to HomeManager observers as success under "external/app/list".
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.ExternalApp;
import com.jalvidor.base.json.JsonUtil;

import java.util.ArrayList;

class ExternalAppListener implements Response.Listener<String> {
    final HomeManager owner;

    ExternalAppListener(HomeManager manager) {
        owner = manager;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<ExternalApp> list = JsonUtil.fromJsonList(JsonUtil.getJsonField(response, "apps"), ExternalApp.class);
        owner.notifyObserver(true, "external/app/list", list);
    }
}
