package com.jalvidor.base.manager;

import com.android.volley.Response;

/**
 * Success listener for putting a course arrangement. The body is ignored and only the two ids are
 * reported.
 */
class CourseArrangeSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final long firstId;
  final long secondId;

  CourseArrangeSuccessListener(StudyApiManager manager, long firstId, long secondId)
  {
    this.manager = manager;
    this.firstId = firstId;
    this.secondId = secondId;
  }

  @Override
  public void onResponse(String response)
  {
    this.manager.notifyObserver(true, "ACT_PUT_COURSE_ARRANGE", new Object[] { Long.valueOf(this.firstId), Long.valueOf(this.secondId) });
  }
}
