/*
 * Handles a successful password-change request from LoginManager.changePassword by notifying the
 * manager's observers of success, without reading the response body.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.lib.core.BusinessManager;

class ChangePasswordSuccessListener implements Response.Listener<String> {
    final LoginManager loginManager;

    ChangePasswordSuccessListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }
    @Override
    public void onResponse(String response) {
        loginManager.notifyObserver(true, "account/changePassByBindedPhone", BusinessManager.NULL_2);
    }
}
