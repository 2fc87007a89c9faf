package com.jalvidor.base.manager;

import com.android.volley.s;
import com.android.volley.y;
import com.jalvidor.lib.core.BusinessManager;

class DynamicCodeErrorListener implements s {
    final LoginManager loginManager;
    DynamicCodeErrorListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    /**
     * Reports failure under the "getDynamicCode" key. The error is not passed on.
     */
    @Override
    public void a(y error) {
        loginManager.notifyObserver(false, "getDynamicCode", BusinessManager.NULL_2);

    }
}
