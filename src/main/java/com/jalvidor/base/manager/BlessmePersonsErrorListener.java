package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Error callback for birthday/getBlessmePersons; birthDay and lastItemId are forwarded in the
 * same positions as in the success listener.
 */
class BlessmePersonsErrorListener implements Response.ErrorListener {
    final HomeManager host;
    final String birthDay;
    final long lastItemId;

    BlessmePersonsErrorListener(HomeManager homeManager, String birthDay, long lastItemId) {
        this.host = homeManager;
        this.birthDay = birthDay;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "birthday/getBlessmePersons", this.birthDay, Long.valueOf(this.lastItemId), BusinessManager.NULL_2);
    }
}
