/*
 * Turns any Volley error for the birthday-bless request into a failed birthday/birthdayBless
 * notification to the HomeManager, dropping the error and sending BusinessManager.NULL_2.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class BirthdayBlessErrorListener implements Response.ErrorListener {
    final HomeManager host;

    BirthdayBlessErrorListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "birthday/birthdayBless", BusinessManager.NULL_2);
    }
}
