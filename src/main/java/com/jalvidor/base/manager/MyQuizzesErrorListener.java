package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener for quiz records. The payload holds page and type only, with no list slot.
 */
class MyQuizzesErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;
  final int page;
  final int type;

  MyQuizzesErrorListener(StudyApiManager manager, int page, int type)
  {
    this.manager = manager;
    this.page = page;
    this.type = type;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "quizs/my", new Object[] { Integer.valueOf(this.page), Integer.valueOf(this.type) });
  }
}
