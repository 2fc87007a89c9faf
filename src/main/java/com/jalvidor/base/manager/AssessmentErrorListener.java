/*
 * Reports a failed assessment request to StudyApiManager under the assessment key and passes the
 * caller's ApiResult back unchanged. The VolleyError itself is not inspected.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class AssessmentErrorListener implements Response.ErrorListener {
    private final StudyApiManager mHost;
    private final ApiResult params;

    AssessmentErrorListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mHost.notifyObserver(false, "plan/%1$d/solution/%2$d/course/%3$d/assessment", params);
    }
}
