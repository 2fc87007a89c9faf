/*
 * Reports a failed course-classification request to observers. It returns the ApiResult the
 * request was created with, and the data on it is not changed here.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class StudyArrangeClassificationErrorListener implements Response.ErrorListener {
    final StudyApiManager manager;
    final ApiResult request;

    StudyArrangeClassificationErrorListener(StudyApiManager manager, ApiResult apiResult) {
        this.manager = manager;
        this.request = apiResult;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyObserver(false, "studyArrange/classification/list", this.request);
    }
}
