/*
 * Parses a plan course response into a CourseInfoEn, stores it in the shared ApiResult, and
 * reports success. The path template is passed unformatted as the action key.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;

class PlanCourseSuccessListener implements Response.Listener<String> {
    final StudyApiManager manager;
    final ApiResult request;

    PlanCourseSuccessListener(StudyApiManager manager, ApiResult apiResult) {
        this.manager = manager;
        this.request = apiResult;
    }

    @Override
    public void onResponse(String string) {
        CourseInfoEn courseInfo = JsonUtil.fromJson2(string, CourseInfoEn.class);
        // Overwrites data even with a null parse result, and the notification below is still
        // flagged true.
        this.request.data = courseInfo;
        this.manager.notifyObserver(true, "plan/%1$d/solution/%2$d/course/%3$d", this.request);
    }
}
