/*
 * Reports a failed course-complete call under its route key and hands back the caller's ApiResult
 * unchanged. The VolleyError is not passed on, so the notice does not say why it failed.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class CourseCompleteErrorListener implements Response.ErrorListener
{
  final StudyApiManager manager;
  final ApiResult result;
  
  CourseCompleteErrorListener(StudyApiManager manager, ApiResult result)
  {
    this.manager = manager;
    this.result = result;
  }
  
  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "plan/%1$d/solution/%2$d/course/%3$d/complete", this.result);
  }
}
