/*
 * Parses the template response into a CourseEvaluateTemplateEn and reports it as success. Unlike
 * most listeners here, it sends the parsed object directly rather than through an ApiResult.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.course.entity.CourseEvaluateTemplateEn;

class EvaluationTemplateListener implements Response.Listener<String> {
    private final StudyApiManager mHost;

    EvaluationTemplateListener(StudyApiManager target) {
        mHost = target;
    }

    @Override
    public void onResponse(String response) {
        CourseEvaluateTemplateEn templateEn = JsonUtil.fromJson2(response, CourseEvaluateTemplateEn.class);
        mHost.notifyObserver(true, "evaluation/get-template", templateEn);
    }

}
