/*
 * Reports a failed live-banner request under the live/banner key and returns the caller's
 * ApiResult with its data left as it was.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class LiveBannerErrorListener implements Response.ErrorListener {

    private final StudyApiManager mHost;
    private final ApiResult params;

    LiveBannerErrorListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mHost.notifyObserver(false, "live/banner", params);
    }

}
