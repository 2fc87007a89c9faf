/*
 * Reports a failed scene request under the scene route key with the caller's ApiResult unchanged,
 * so its data keeps its earlier value. The error is dropped.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class CourseSceneErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;
  final ApiResult result;

  CourseSceneErrorListener(StudyApiManager manager, ApiResult result)
  {
    this.manager = manager;
    this.result = result;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "plan/%1$d/solution/%2$d/course/%3$d/scene", this.result);
  }
}
