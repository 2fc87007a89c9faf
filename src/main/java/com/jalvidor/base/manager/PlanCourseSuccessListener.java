package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;

class PlanCourseSuccessListener implements Response.Listener<String> {
    final StudyApiManager this$0;
    final ApiResult val$request;

    PlanCourseSuccessListener(StudyApiManager this$0, ApiResult apiResult) {
        this.this$0 = this$0;
        this.val$request = apiResult;
    }

    @Override
    public void onResponse(String string) {
        // The parsed course goes into request.data. The key is the unformatted path template,
        // shared with the error listener that adds a status code.
        CourseInfoEn courseInfo = JsonUtil.fromJson2(string, CourseInfoEn.class);
        this.val$request.data = courseInfo;
        this.this$0.notifyObserver(true, "plan/%1$d/solution/%2$d/course/%3$d", this.val$request);
    }
}
