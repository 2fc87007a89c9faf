package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Volley error callback for account/bindEmail; observers are told it failed (the VolleyError itself
 * is not forwarded).
 */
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
