package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Reports failure for birthday/getBirthListToday with the same argument order as the success path:
 * lastItemId, then payload.
 */
class BirthTodayErrorListener implements Response.ErrorListener {
    final long lastItemId;
    final HomeManager host;

    BirthTodayErrorListener(HomeManager homeManager, long lastItemId) {
        this.host = homeManager;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "birthday/getBirthListToday", Long.valueOf(this.lastItemId), BusinessManager.NULL_2);
    }
}
