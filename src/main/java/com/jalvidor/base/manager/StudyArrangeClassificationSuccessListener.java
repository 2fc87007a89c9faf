package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.activity.CourseLabelEn2;

class StudyArrangeClassificationSuccessListener implements Response.Listener<String> {
    final StudyApiManager this$0;
    final ApiResult val$request;

    StudyArrangeClassificationSuccessListener(StudyApiManager this$0, ApiResult apiResult) {
        this.this$0 = this$0;
        this.val$request = apiResult;
    }

    @Override
    public void onResponse(String string) {
        // The parsed list is stored on the request itself, so observers read it from request.data,
        // not from a separate payload.
        this.val$request.data = JsonUtil.fromJsonList(string, CourseLabelEn2.class);
        this.this$0.notifyObserver(true, "studyArrange/classification/list", this.val$request);
    }
}
