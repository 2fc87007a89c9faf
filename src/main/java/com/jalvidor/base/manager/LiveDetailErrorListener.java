/*
 * Reports a failed live-detail request and records the HTTP status in the ApiResult when the
 * server replied.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class LiveDetailErrorListener implements Response.ErrorListener {

    private final StudyApiManager mHost;
    private final ApiResult params;

    LiveDetailErrorListener(StudyApiManager target, ApiResult params) {
        mHost = target;
        this.params = params;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (null != error && null != error.networkResponse) {
            // For example, a 404 reply sets code to 404. A timeout has no networkResponse and
            // leaves code as it was.
            params.code = error.networkResponse.statusCode;
        }
        mHost.notifyObserver(false, "live/%1$d", params);
    }

}
