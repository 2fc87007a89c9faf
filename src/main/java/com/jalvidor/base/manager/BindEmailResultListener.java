/*
 * Reads the bound e-mail from the binded_email field of the response and reports it to the
 * HomeManager as a successful account/getBindEmailResult notification.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.google.gson.JsonElement;

class BindEmailResultListener implements Response.Listener<String> {
    final HomeManager host;

    BindEmailResultListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onResponse(String response) {
        JsonElement je = JsonUtil.parseJsonMap(response).get("binded_email");
        // A JSON null becomes an empty string, so observers get "" rather than null when no
        // address is bound.
        String bindEmail = je.isJsonNull() ? "" : je.getAsString();
        this.host.notifyObserver(true, "account/getBindEmailResult", bindEmail);
    }
}
