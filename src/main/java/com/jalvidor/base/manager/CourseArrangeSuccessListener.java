/*
 * Reports a course-arrange success under "ACT_PUT_COURSE_ARRANGE" with {planId, courseId}. The
 * reply body is ignored, so any response Volley delivers counts as success.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;

class CourseArrangeSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final long planId;
  final long courseId;

  CourseArrangeSuccessListener(StudyApiManager manager, long planId, long courseId)
  {
    this.manager = manager;
    this.planId = planId;
    this.courseId = courseId;
  }

  @Override
  public void onResponse(String response)
  {
    this.manager.notifyObserver(true, "ACT_PUT_COURSE_ARRANGE", new Object[] { Long.valueOf(this.planId), Long.valueOf(this.courseId) });
  }
}
