/*
 * Turns any Volley error for the bind-email request into a failed account/bindEmail notification
 * to the HomeManager, dropping the error and sending BusinessManager.NULL_2 as payload.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class BindEmailErrorListener implements Response.ErrorListener {
    final HomeManager host;

    BindEmailErrorListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "account/bindEmail", BusinessManager.NULL_2);
    }
}
