/*
 * Reports a failed read-all request to HomeManager observers under "message/read-all" with
 * BusinessManager.NULL, and unlike the success path sends no badge update.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class ReadAllErrorListener implements Response.ErrorListener {
    final HomeManager owner;

    ReadAllErrorListener(HomeManager manager) {
        owner = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyObserver(false, "message/read-all", BusinessManager.NULL);
    }
}
