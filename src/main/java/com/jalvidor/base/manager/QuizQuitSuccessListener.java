/*
 * Reports a successful quiz-quit request to the manager's observers. The response body is ignored,
 * and the caller's ApiResult is handed back under the unformatted key template.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;

class QuizQuitSuccessListener implements Response.Listener<String>
{
  final StudyApiManager manager;
  final ApiResult result;
  
  QuizQuitSuccessListener(StudyApiManager manager, ApiResult result)
  {
    this.manager = manager;
    this.result = result;
  }
  
  @Override
  public void onResponse(String response)
  {
    this.manager.notifyObserver(true, "plan/%1$s/solution/%2$s/quiz/%3$s/quit", this.result);
  }
}
