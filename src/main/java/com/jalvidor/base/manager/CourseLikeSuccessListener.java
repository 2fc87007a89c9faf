/*
 * Reports a like as successful under the two-placeholder like key without reading the reply body.
 * The caller's ApiResult is passed back as built.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;

class CourseLikeSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final ApiResult result;

  CourseLikeSuccessListener(StudyApiManager manager, ApiResult result)
  {
    this.manager = manager;
    this.result = result;
  }

  @Override
  public void onResponse(String response)
  {
    this.manager.notifyObserver(true, "plan/%1$d/course/%2$d/like", this.result);
  }
}
