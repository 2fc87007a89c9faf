package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

/**
 * Error listener for the course download request; reports failure under the download key, passing
 * back the original request object.
 */
class DownloadCourseErrorListener implements Response.ErrorListener {
    final StudyApiManager this$0;
    final ApiResult val$request;

    DownloadCourseErrorListener(StudyApiManager this$0, ApiResult apiResult) {
        this.this$0 = this$0;
        this.val$request = apiResult;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.this$0.notifyObserver(false, "plan/%1$d/solution/%2$d/course/%3$d/download", this.val$request);
    }
}
