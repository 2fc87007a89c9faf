/*
 * Parses a successful optional-course classification response into a list of
 * CourseClassificationEn, stores it in the ApiResult given at construction, and hands that same
 * ApiResult to StudyApiManager's observers.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.activity.CourseClassificationEn;

class OptionalClassificationSuccessListener implements Response.Listener<String> {
    final StudyApiManager manager;
    final ApiResult request;

    OptionalClassificationSuccessListener(StudyApiManager manager, ApiResult apiResult) {
        this.manager = manager;
        this.request = apiResult;
    }

    @Override
    public void onResponse(String string) {
        // Same as the study-arrange handler but under the optional-course key; the result travels
        // in request.data.
        this.request.data = JsonUtil.fromJsonList(string, CourseClassificationEn.class);
        // Success is reported even when parsing returns null, so observers must check request.data
        // before using it.
        this.manager.notifyObserver(true, "optional-course/classification/list", this.request);
    }
}
