/*
 * Success side of the request sent by requestDynamicCode: observers of "getDynamicCode" are told
 * it succeeded, and the response body is never read.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.lib.core.BusinessManager;

class DynamicCodeSuccessListener implements Response.Listener<String> {
    final LoginManager loginManager;
    DynamicCodeSuccessListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onResponse(String response) {
        loginManager.notifyObserver(true, "getDynamicCode", BusinessManager.NULL_2);
    }
}
