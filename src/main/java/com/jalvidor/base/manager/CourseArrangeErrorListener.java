/*
 * Reports a failed course-arrange request under "ACT_PUT_COURSE_ARRANGE" with {planId, courseId}.
 * The success listener sends the same payload shape, so only the success flag tells the two apart.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CourseArrangeErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;
  final long planId;
  final long courseId;

  CourseArrangeErrorListener(StudyApiManager manager, long planId, long courseId)
  {
    this.manager = manager;
    this.planId = planId;
    this.courseId = courseId;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "ACT_PUT_COURSE_ARRANGE", new Object[] { Long.valueOf(this.planId), Long.valueOf(this.courseId) });
  }
}
