/*
 * Turns any Volley error for the reward-rules request into a failed wel/listStimulateRules
 * notification to the HomeManager, dropping the error and sending BusinessManager.NULL_2.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class StimulateRulesErrorListener implements Response.ErrorListener {
    final HomeManager host;

    StimulateRulesErrorListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "wel/listStimulateRules", BusinessManager.NULL_2);
    }
}
