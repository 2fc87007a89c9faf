/*
 * Reports a favor request as successful under the favor route key without reading the reply, so
 * the caller's ApiResult comes back as it was built.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;

class CourseFavorSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final ApiResult result;

  CourseFavorSuccessListener(StudyApiManager manager, ApiResult result)
  {
    this.manager = manager;
    this.result = result;
  }

  @Override
  public void onResponse(String response)
  {
    this.manager.notifyObserver(true, "plan/%1$d/solution/%2$d/course/%3$d/favor", this.result);
  }
}
