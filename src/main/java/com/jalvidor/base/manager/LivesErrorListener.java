/*
 * Reports a failed lives request under the /lives key. That key, with its leading slash and %1$s
 * index, must match LivesListener's key exactly.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class LivesErrorListener implements Response.ErrorListener {
    private final ApiResult params;
    private final StudyApiManager mHost;

    LivesErrorListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mHost.notifyObserver(false, "/lives?index=%1$s&size=%2$d&type=%3$s", params);
    }
}
