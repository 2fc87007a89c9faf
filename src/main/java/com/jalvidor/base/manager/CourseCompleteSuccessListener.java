/*
 * Parses a course-complete reply into a CourseCompleteEn and puts it in the ApiResult passed in at
 * construction, then sends that ApiResult to the manager's observers under the course-complete
 * key.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.course.entity.CourseCompleteEn;

class CourseCompleteSuccessListener implements Response.Listener<String>
{
  final StudyApiManager manager;
  final ApiResult result;
  
  CourseCompleteSuccessListener(StudyApiManager manager, ApiResult result)
  {
    this.manager = manager;
    this.result = result;
  }
  
  @Override
  public void onResponse(String response)
  {
    CourseCompleteEn complete = JsonUtil.fromJson2(response, CourseCompleteEn.class);
    // Any earlier value in result.data is replaced, so observers read the parse from the same
    // ApiResult object.
    this.result.data = complete;
    // Always reports success, even when parsing yields null, so observers must check result.data
    // before use.
    this.manager.notifyObserver(true, "plan/%1$d/solution/%2$d/course/%3$d/complete", this.result);
  }
}
