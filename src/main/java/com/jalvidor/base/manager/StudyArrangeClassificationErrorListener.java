package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

/**
 * Reports failure for the study-arrange classification list, passing back the same request with
 * its data left untouched.
 */
class StudyArrangeClassificationErrorListener implements Response.ErrorListener {
    final StudyApiManager this$0;
    final ApiResult val$request;

    StudyArrangeClassificationErrorListener(StudyApiManager this$0, ApiResult apiResult) {
        this.this$0 = this$0;
        this.val$request = apiResult;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.this$0.notifyObserver(false, "studyArrange/classification/list", this.val$request);
    }
}
