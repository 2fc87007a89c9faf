package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener paired with the arrangement update. It reports the same two ids in the same order
 * as success.
 */
class CourseArrangeErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;
  final long firstId;
  final long secondId;

  CourseArrangeErrorListener(StudyApiManager manager, long firstId, long secondId)
  {
    this.manager = manager;
    this.firstId = firstId;
    this.secondId = secondId;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "ACT_PUT_COURSE_ARRANGE", new Object[] { Long.valueOf(this.firstId), Long.valueOf(this.secondId) });
  }
}
