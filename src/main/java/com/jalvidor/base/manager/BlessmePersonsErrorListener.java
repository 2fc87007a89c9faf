package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Error callback for birthday/getBlessmePersons; queryKey and userId are forwarded in the same
 * positions as in the success listener.
 */
class BlessmePersonsErrorListener implements Response.ErrorListener {
    final HomeManager host;
    final String queryKey;
    final long userId;

    BlessmePersonsErrorListener(HomeManager homeManager, String queryKey, long userId) {
        this.host = homeManager;
        this.queryKey = queryKey;
        this.userId = userId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "birthday/getBlessmePersons", this.queryKey, Long.valueOf(this.userId), BusinessManager.NULL_2);
    }
}
