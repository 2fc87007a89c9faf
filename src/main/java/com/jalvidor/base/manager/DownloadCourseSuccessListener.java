/*
 * Handles a successful course download by putting the raw response body into the shared ApiResult.
 * It then notifies observers under the unformatted path template.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;

class DownloadCourseSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final ApiResult result;

  DownloadCourseSuccessListener(StudyApiManager manager, ApiResult result)
  {
    this.manager = manager;
    this.result = result;
  }

  @Override
  public void onResponse(String response)
  {
    // The body is stored before notifying, so observers read it from the same ApiResult object
    // they receive.
    this.result.data = response;
    this.manager.notifyObserver(true, "plan/%1$d/solution/%2$d/course/%3$d/download", this.result);
  }
}
