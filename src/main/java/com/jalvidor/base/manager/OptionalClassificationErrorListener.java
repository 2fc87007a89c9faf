/*
 * Reports a failed classification-list request by passing back the ApiResult given at
 * construction. Nothing in it is changed before notifying.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class OptionalClassificationErrorListener implements Response.ErrorListener {
    final StudyApiManager manager;
    final ApiResult request;

    OptionalClassificationErrorListener(StudyApiManager manager, ApiResult apiResult) {
        this.manager = manager;
        this.request = apiResult;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyObserver(false, "optional-course/classification/list", this.request);
    }
}
