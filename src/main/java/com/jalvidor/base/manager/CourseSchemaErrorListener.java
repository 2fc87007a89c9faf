/*
 * Reports a failed schema request under "plan/%1$d/course/%2$d/schema" as {NULL_2, planId,
 * courseId}. NULL_2 fills the first slot, where the success listener puts the parsed
 * CourseMemoryHelper, so the ids sit at the same positions on both outcomes.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class CourseSchemaErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;
  final long planId;
  final long courseId;

  CourseSchemaErrorListener(StudyApiManager manager, long planId, long courseId)
  {
    this.manager = manager;
    this.planId = planId;
    this.courseId = courseId;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "plan/%1$d/course/%2$d/schema", new Object[] { BusinessManager.NULL_2, Long.valueOf(this.planId), Long.valueOf(this.courseId) });
  }
}
