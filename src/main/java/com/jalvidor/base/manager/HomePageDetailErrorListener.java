/*
 * Reports a failed profile detail request to HomeManager observers, pairing the requested user id
 * with BusinessManager.NULL so observers can tell whose request failed.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class HomePageDetailErrorListener implements Response.ErrorListener {
    final HomeManager owner;
    final String userId;

    HomePageDetailErrorListener(HomeManager manager, String userId) {
        owner = manager;
        this.userId = userId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyObserver(false, "account/getHomePageDetailInfo", new Object[]{userId, BusinessManager.NULL});
    }
}
