/*
 * Reports a failed quiz-quit request to the StudyApiManager observers. It passes back the same
 * ApiResult the request was built with, under the key template as written, with the %1$s
 * placeholders still in it.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class QuizQuitErrorListener implements Response.ErrorListener
{
  final StudyApiManager manager;
  final ApiResult result;
  
  QuizQuitErrorListener(StudyApiManager manager, ApiResult result)
  {
    this.manager = manager;
    this.result = result;
  }
  
  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "plan/%1$s/solution/%2$s/quiz/%3$s/quit", this.result);
  }
}
