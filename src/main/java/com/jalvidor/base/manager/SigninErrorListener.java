package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Error callback for account/signin; fromServer goes out in the same slot as on success.
 */
class SigninErrorListener implements Response.ErrorListener {
    final HomeManager host;
    final boolean fromServer;

    SigninErrorListener(HomeManager homeManager, boolean fromServer) {
        this.host = homeManager;
        this.fromServer = fromServer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "account/signin", Boolean.valueOf(this.fromServer), BusinessManager.NULL_2);
    }
}
