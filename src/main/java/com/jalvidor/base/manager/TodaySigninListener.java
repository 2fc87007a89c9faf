/*
 * Reads the today-signed-in flag from the response and reports it to the HomeManager under
 * account/isTodaySignin.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class TodaySigninListener implements Response.Listener<String> {
    final HomeManager host;

    TodaySigninListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onResponse(String response) {
        try {
            // optBoolean yields false when flag is missing or can't be read as a boolean, so that
            // case still counts as success with status false.
            boolean status = new JSONObject(response).optBoolean("flag");
            this.host.notifyObserver(true, "account/isTodaySignin", Boolean.valueOf(status));
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON is reported as failure, with false as the status.
            this.host.notifyObserver(false, "account/isTodaySignin", Boolean.valueOf(false));
        }
    }
}
