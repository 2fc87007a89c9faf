package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Error callback for wel/getExpList; userId is still sent so observers can match the failure to
 * its request.
 */
class ExpListErrorListener implements Response.ErrorListener {
    final HomeManager host;
    final int userId;

    ExpListErrorListener(HomeManager homeManager, int userId) {
        this.host = homeManager;
        this.userId = userId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "wel/getExpList", Integer.valueOf(this.userId), BusinessManager.NULL_2);
    }
}
