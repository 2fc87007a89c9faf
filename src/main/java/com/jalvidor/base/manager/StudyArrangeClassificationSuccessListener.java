/*
 * Parses the course-classification response into a list of CourseClassificationEn and stores it on
 * the shared ApiResult. It then notifies observers of success.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.activity.CourseClassificationEn;

class StudyArrangeClassificationSuccessListener implements Response.Listener<String> {
    final StudyApiManager manager;
    final ApiResult request;

    StudyArrangeClassificationSuccessListener(StudyApiManager manager, ApiResult apiResult) {
        this.manager = manager;
        this.request = apiResult;
    }

    @Override
    public void onResponse(String string) {
        // Success is reported whatever the parse returns. Observers should check request.data
        // themselves instead of relying on the flag.
        this.request.data = JsonUtil.fromJsonList(string, CourseClassificationEn.class);
        this.manager.notifyObserver(true, "studyArrange/classification/list", this.request);
    }
}
