/*
 * Reports a failed paged live-history request under the same index-and-size key
 * LiveHistoryListener uses, and returns the caller's ApiResult unchanged.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class LiveHistoryErrorListener implements Response.ErrorListener {

    private final StudyApiManager mHost;
    private final ApiResult params;

    LiveHistoryErrorListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mHost.notifyObserver(false, "live/history?index=%1$d&size=%2$d", params);
    }

}
