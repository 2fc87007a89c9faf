/*
 * Reports a failed memory-schema read under "ACT_PUT_COURSE_MEMORY_SCHEMA" as {NULL_2, planId,
 * courseId}. This matches the success listener's three slots, with NULL_2 where the parsed
 * ChapterReadEn would be.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class CourseSchemaReadErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;
  final long planId;
  final long courseId;

  CourseSchemaReadErrorListener(StudyApiManager manager, long planId, long courseId)
  {
    this.manager = manager;
    this.planId = planId;
    this.courseId = courseId;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "ACT_PUT_COURSE_MEMORY_SCHEMA", new Object[] { BusinessManager.NULL_2, Long.valueOf(this.planId), Long.valueOf(this.courseId) });
  }
}
