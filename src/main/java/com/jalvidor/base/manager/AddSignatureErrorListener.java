/*
 * Turns any Volley error for the add-signature request into a failed account/addSignature
 * notification to the HomeManager, dropping the error and sending BusinessManager.NULL_2 as
 * payload.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class AddSignatureErrorListener implements Response.ErrorListener {
    final HomeManager host;

    AddSignatureErrorListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "account/addSignature", BusinessManager.NULL_2);
    }
}
