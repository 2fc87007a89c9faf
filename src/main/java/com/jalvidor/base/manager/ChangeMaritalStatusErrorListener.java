/*
 * Reports a failed marital status change to HomeManager observers under
 * "account/changeMaritalStatus", with BusinessManager.NULL as the payload and the error discarded.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class ChangeMaritalStatusErrorListener implements Response.ErrorListener {
    final HomeManager owner;

    ChangeMaritalStatusErrorListener(HomeManager manager) {
        owner = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyObserver(false, "account/changeMaritalStatus", BusinessManager.NULL);
    }
}
