/*
 * Turns any Volley error for the change-password request into a failed account/changePass
 * notification to the HomeManager, dropping the error and sending BusinessManager.NULL_2.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class ChangePassErrorListener implements Response.ErrorListener {
    final HomeManager host;

    ChangePassErrorListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "account/changePass", BusinessManager.NULL_2);
    }
}
