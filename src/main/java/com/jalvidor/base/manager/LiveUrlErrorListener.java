/*
 * Reports a failed live-URL request under the room-uuid key shared with LiveUrlListener and passes
 * the caller's ApiResult back unchanged.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class LiveUrlErrorListener implements Response.ErrorListener {
    private final StudyApiManager mHost;
    private final ApiResult params;

    LiveUrlErrorListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mHost.notifyObserver(false, "live/%1$d/url?room_uuid=%2$s", params);
    }
}
