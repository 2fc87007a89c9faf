/*
 * Logs a completed login-statistics upload and reports success to HomeManager observers with
 * BusinessManager.NULL, without reading the response body.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;

class LoginStatisticsListener implements Response.Listener<String> {
    final HomeManager owner;

    LoginStatisticsListener(HomeManager manager) {
        owner = manager;
    }

    @Override
    public void onResponse(String response) {
        FLog.d("AppUsage", "upload data finish");
        owner.notifyObserver(true, "statistics/loginStatistics/add", BusinessManager.NULL);
    }
}
