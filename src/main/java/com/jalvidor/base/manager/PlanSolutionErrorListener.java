/*
 * Reports a failed plan-solution request and stores the HTTP status in the ApiResult when a reply
 * arrived.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class PlanSolutionErrorListener implements Response.ErrorListener {
    private final StudyApiManager mHost;
    private final ApiResult params;

    PlanSolutionErrorListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (null != error && null != error.networkResponse) {
            // For example, a 403 reply sets code to 403. Without a reply, code keeps its earlier
            // value.
            params.code = error.networkResponse.statusCode;
        }
        mHost.notifyObserver(false, "plan/%1$s/solution/%2$s", params);
    }
}
