/*
 * Reports a failed quiz load by passing back the ApiResult given at construction. Its key template
 * uses %s placeholders, unlike the %d course templates.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class QuizLoadErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;
  final ApiResult result;

  QuizLoadErrorListener(StudyApiManager manager, ApiResult result)
  {
    this.manager = manager;
    this.result = result;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "plan/%1$s/solution/%2$s/quiz/%3$s", this.result);
  }
}
