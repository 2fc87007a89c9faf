/*
 * Turns any Volley error for the home-page info request into a failed account/getHomePageInfo
 * notification to the HomeManager, dropping the error and sending BusinessManager.NULL_2.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class HomePageInfoErrorListener implements Response.ErrorListener {
    final HomeManager host;

    HomePageInfoErrorListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "account/getHomePageInfo", BusinessManager.NULL_2);
    }
}
