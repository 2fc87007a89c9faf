/*
 * Turns any Volley error for the bless-count request into a failed birthday/getBlessCountBefore
 * notification to the HomeManager, dropping the error and sending BusinessManager.NULL_2.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class BlessCountErrorListener implements Response.ErrorListener {
    final HomeManager host;

    BlessCountErrorListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "birthday/getBlessCountBefore", BusinessManager.NULL_2);
    }
}
