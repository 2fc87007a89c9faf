package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Error callback for account/signin; the boolean flag goes out in the same slot that fromServer
 * uses on success.
 */
class SigninErrorListener implements Response.ErrorListener {
    final HomeManager host;
    final boolean success;

    SigninErrorListener(HomeManager homeManager, boolean success) {
        this.host = homeManager;
        this.success = success;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "account/signin", Boolean.valueOf(this.success), BusinessManager.NULL_2);
    }
}
