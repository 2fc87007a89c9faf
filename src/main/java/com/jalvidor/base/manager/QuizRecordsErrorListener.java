/*
 * Reports a failed quiz-record request to observers. It uses the same unformatted key template and
 * ApiResult object as the success listener, so an observer tells the two apart only by the
 * boolean.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class QuizRecordsErrorListener implements Response.ErrorListener
{
  final StudyApiManager manager;
  final ApiResult result;
  
  QuizRecordsErrorListener(StudyApiManager manager, ApiResult result)
  {
    this.manager = manager;
    this.result = result;
  }
  
  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "plan/%1$s/solution/%2$s/quiz/%3$s/record", this.result);
  }
}
