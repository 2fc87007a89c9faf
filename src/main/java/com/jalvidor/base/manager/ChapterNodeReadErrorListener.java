/*
 * Reports a failed chapter-node read under its four-placeholder route key and passes back the
 * caller's ApiResult untouched, so its data keeps whatever it held before the request. The
 * VolleyError itself is dropped.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class ChapterNodeReadErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;
  final ApiResult result;
  
  ChapterNodeReadErrorListener(StudyApiManager manager, ApiResult result)
  {
    this.manager = manager;
    this.result = result;
  }
  
  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "plan/%1$d/solution/%2$d/course/%3$d/chapter-node/%4$d", this.result);
  }
}
