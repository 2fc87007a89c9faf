/*
 * Logs a failed newest-version request and reports it to HomeManager observers under
 * "app/version/getNewest" with BusinessManager.NULL, the error details being discarded.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;

class VersionUpdateErrorListener implements Response.ErrorListener {
    final HomeManager owner;

    VersionUpdateErrorListener(HomeManager manager) {
        owner = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        FLog.f("DX-4197", "reqVersionUpdate fail");
        owner.notifyObserver(false, "app/version/getNewest", BusinessManager.NULL);
    }
}
