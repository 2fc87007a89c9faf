/*
 * Reports a failed paged new-staff request under the index-and-size key shared with
 * NewStaffMoreListener, and returns the caller's ApiResult unchanged.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class NewStaffMoreErrorListener implements Response.ErrorListener {

    private final StudyApiManager mHost;
    private final ApiResult params;

    NewStaffMoreErrorListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mHost.notifyObserver(false, "new-staff/more?index=%1$d&size=%2$d", params);
    }

}
