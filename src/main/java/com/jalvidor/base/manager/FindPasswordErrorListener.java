package com.jalvidor.base.manager;

import com.android.volley.s;
import com.android.volley.y;
import com.jalvidor.lib.core.BusinessManager;

class FindPasswordErrorListener implements s {
    final LoginManager loginManager;
    FindPasswordErrorListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    /**
     * Reports failure under the "findPwdByMobile" key. The error itself is not passed on.
     */
    @Override
    public void a(y error) {
        loginManager.notifyObserver(
            false,
            "findPwdByMobile",
            BusinessManager.NULL_2);
    }
}
