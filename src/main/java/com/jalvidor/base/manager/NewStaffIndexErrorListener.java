/*
 * Reports a failed new-staff index request under the new-staff/index key and hands the caller's
 * ApiResult back with its data unchanged.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class NewStaffIndexErrorListener implements Response.ErrorListener {

    private final StudyApiManager mHost;
    private final ApiResult params;

    NewStaffIndexErrorListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mHost.notifyObserver(false, "new-staff/index", params);
    }

}
