/*
 * Handles a failed request for one course in a plan solution. It records the HTTP status in the
 * ApiResult's extras and passes that same ApiResult to StudyApiManager's observers under the
 * unformatted path-template key.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class PlanCourseErrorListener implements Response.ErrorListener {
    final StudyApiManager manager;
    final ApiResult request;

    PlanCourseErrorListener(StudyApiManager manager, ApiResult apiResult) {
        this.manager = manager;
        this.request = apiResult;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Zero means no HTTP response arrived. Otherwise the server's status is stored in
        // request.extras under "statusCode" for observers.
        int statusCode = 0;
        if (error != null) {
            if (error.networkResponse != null) {
                statusCode = error.networkResponse.statusCode;
            }
        }
        // The status is stored even when it is zero, so observers always find a "statusCode"
        // entry; a 404 response, for example, stores 404.
        this.request.extras.putInt("statusCode", statusCode);
        this.manager.notifyObserver(false, "plan/%1$d/solution/%2$d/course/%3$d", this.request);
    }
}
