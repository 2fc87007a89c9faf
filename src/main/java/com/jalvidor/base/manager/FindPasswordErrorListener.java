/*
 * Error side of the findPwdByMobile request built in LoginManager.findPassword: any Volley error,
 * whatever its cause, becomes a false notification on that operation key with NULL_2 and no error
 * code.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class FindPasswordErrorListener implements Response.ErrorListener {
    final LoginManager loginManager;
    FindPasswordErrorListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loginManager.notifyObserver(
            false,
            "findPwdByMobile",
            BusinessManager.NULL_2);
    }
}
