/*
 * Logs a failed login-statistics upload and reports it to HomeManager observers, passing back the
 * ChangeEvent that was being uploaded rather than a null marker.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.common.util.ChangeEvent;
import com.jalvidor.lib.log.FLog;

class LoginStatisticsErrorListener implements Response.ErrorListener {
    final HomeManager owner;
    final ChangeEvent event;

    LoginStatisticsErrorListener(HomeManager manager, ChangeEvent event) {
        owner = manager;
        this.event = event;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        FLog.d("AppUsage", "upload data error");
        owner.notifyObserver(false, "statistics/loginStatistics/add", event);
    }
}
