/*
 * Turns any Volley error for the birthday index request into a failed birthday/getBirthdayIndex
 * notification to the HomeManager, dropping the error and sending BusinessManager.NULL_2.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class BirthdayIndexErrorListener implements Response.ErrorListener {
    final HomeManager host;

    BirthdayIndexErrorListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "birthday/getBirthdayIndex", BusinessManager.NULL_2);
    }
}
