/*
 * Reports a failed external app list request to HomeManager observers under "external/app/list",
 * with BusinessManager.NULL and the error discarded.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class ExternalAppErrorListener implements Response.ErrorListener {
    final HomeManager owner;

    ExternalAppErrorListener(HomeManager manager) {
        owner = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyObserver(false, "external/app/list", BusinessManager.NULL);
    }
}
