/*
 * On a successful logout response, clears local login state using the isFirst flag given to
 * logout, notifies observers of success under "certification/center/logout", and destroys the
 * runtime last.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.lib.core.AppRuntime;
import com.jalvidor.lib.core.BusinessManager;

class  LogoutSuccessListener implements Response.Listener<String> {
    final LoginManager loginManager;
    final boolean isFirst;
    final AppRuntime runtime;
    LogoutSuccessListener(LoginManager loginManager, boolean isFirst, AppRuntime runtime) {
        this.loginManager = loginManager;
        this.isFirst = isFirst;
        this.runtime = runtime;
    }
    @Override
    public void onResponse(String response) {
        loginManager.clearLoginState(isFirst);
        loginManager.notifyObserver(true, "certification/center/logout", BusinessManager.NULL_2);

        runtime.onDestroy();
    }
}
