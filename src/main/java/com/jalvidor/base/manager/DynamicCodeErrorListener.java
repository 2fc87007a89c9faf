/*
 * Reports a failed dynamic-code request back through LoginManager, so observers of
 * "getDynamicCode" receive a failure with the NULL_2 payload and no error details.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class DynamicCodeErrorListener implements Response.ErrorListener {
    final LoginManager loginManager;
    DynamicCodeErrorListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loginManager.notifyObserver(false, "getDynamicCode", BusinessManager.NULL_2);

    }
}
