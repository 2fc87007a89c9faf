package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Error callback for wel/getExpList; lastItemId is still sent so observers can match the failure
 * to its request.
 */
class ExpListErrorListener implements Response.ErrorListener {
    final HomeManager host;
    final int lastItemId;

    ExpListErrorListener(HomeManager homeManager, int lastItemId) {
        this.host = homeManager;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "wel/getExpList", Integer.valueOf(this.lastItemId), BusinessManager.NULL_2);
    }
}
