package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

/**
 * Failure for the optional-course classification list; the request is returned unchanged so
 * observers can match it to their call.
 */
class OptionalClassificationErrorListener implements Response.ErrorListener {
    final StudyApiManager this$0;
    final ApiResult val$request;

    OptionalClassificationErrorListener(StudyApiManager this$0, ApiResult apiResult) {
        this.this$0 = this$0;
        this.val$request = apiResult;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.this$0.notifyObserver(false, "optional-course/classification/list", this.val$request);
    }
}
