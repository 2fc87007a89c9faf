/*
 * Reports a failed course download to the manager's observers. It passes back the ApiResult given
 * at construction unchanged, so its data field stays as the caller left it.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class DownloadCourseErrorListener implements Response.ErrorListener {
    final StudyApiManager manager;
    final ApiResult request;

    DownloadCourseErrorListener(StudyApiManager manager, ApiResult apiResult) {
        this.manager = manager;
        this.request = apiResult;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyObserver(false, "plan/%1$d/solution/%2$d/course/%3$d/download", this.request);
    }
}
