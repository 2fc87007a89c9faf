/*
 * On a failed logout request, still performs the full local reset through clearLoginState, reports
 * failure for "certification/center/logout", then destroys the runtime given to logout; only the
 * notified flag differs from LogoutSuccessListener.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.AppRuntime;
import com.jalvidor.lib.core.BusinessManager;

class LogoutErrorListener implements Response.ErrorListener {
    final LoginManager loginManager;
    final boolean isFirst;
    final AppRuntime runtime;
    LogoutErrorListener(LoginManager loginManager, boolean isFirst, AppRuntime runtime) {
        this.loginManager = loginManager;
        this.isFirst = isFirst;
        this.runtime = runtime;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        loginManager.clearLoginState(isFirst);
        loginManager.notifyObserver(false, "certification/center/logout", BusinessManager.NULL_2);
        runtime.onDestroy();

    }
}
