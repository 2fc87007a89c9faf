/*
 * Reports a failed like request under "plan/%1$d/course/%2$d/like", a two-placeholder key without
 * the solution part. The caller's ApiResult is passed back unchanged and the error is dropped.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class CourseLikeErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;
  final ApiResult result;

  CourseLikeErrorListener(StudyApiManager manager, ApiResult result)
  {
    this.manager = manager;
    this.result = result;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "plan/%1$d/course/%2$d/like", this.result);
  }
}
