package com.jalvidor.base.manager;

import com.android.volley.t;
import com.jalvidor.lib.core.BusinessManager;

class ChangePasswordSuccessListener implements t<String> {
    final LoginManager loginManager;

    ChangePasswordSuccessListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }
    /**
     * Reports success under the change-password path key. The response body is not read.
     */
    @Override
    public void a(String s) {
        loginManager.notifyObserver(true, "account/changePassByBindedPhone", BusinessManager.NULL_2);
    }
}
