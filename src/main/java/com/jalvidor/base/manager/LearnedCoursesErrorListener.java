/*
 * Reports a failed learned-courses page load. The payload is a one-element array holding just the
 * page number, with no list slot.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LearnedCoursesErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;
  final int page;

  LearnedCoursesErrorListener(StudyApiManager manager, int page)
  {
    this.manager = manager;
    this.page = page;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "plan/course/learned", new Object[] { Integer.valueOf(this.page) });
  }
}
