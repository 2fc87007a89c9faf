/*
 * Reports a failed paged live-list request under the live?index=%1$d&size=%2$d key and hands back
 * the caller's ApiResult unchanged.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class LiveListErrorListener implements Response.ErrorListener {
    private final StudyApiManager mHost;
    private final ApiResult params;

    LiveListErrorListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mHost.notifyObserver(false, "live?index=%1$d&size=%2$d", params);
    }
}
