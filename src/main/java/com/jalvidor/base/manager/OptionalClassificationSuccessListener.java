package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.activity.CourseLabelEn2;

class OptionalClassificationSuccessListener implements Response.Listener<String> {
    final StudyApiManager this$0;
    final ApiResult val$request;

    OptionalClassificationSuccessListener(StudyApiManager this$0, ApiResult apiResult) {
        this.this$0 = this$0;
        this.val$request = apiResult;
    }

    @Override
    public void onResponse(String string) {
        // Same as the study-arrange handler but under the optional-course key; the result travels
        // in request.data.
        this.val$request.data = JsonUtil.fromJsonList(string, CourseLabelEn2.class);
        this.this$0.notifyObserver(true, "optional-course/classification/list", this.val$request);
    }
}
