/*
 * Reports a failed study-arrangement search under studyArrange/search and hands back the caller's
 * ApiResult unchanged. The VolleyError is not inspected.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class StudyArrangeSearchErrorListener implements Response.ErrorListener {
    private final StudyApiManager mHost;
    private final ApiResult params;

    StudyArrangeSearchErrorListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mHost.notifyObserver(false, "studyArrange/search", params);
    }
}
