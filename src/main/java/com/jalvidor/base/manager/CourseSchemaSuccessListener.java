/*
 * Parses a schema reply into CourseMemoryHelper and reports success under the schema route key as
 * {memory, planId, courseId}. The error listener fills the first of these three slots with NULL_2.
 * A null parse is delivered as is.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.activity.CourseMemoryHelper;

class CourseSchemaSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final long planId;
  final long courseId;

  CourseSchemaSuccessListener(StudyApiManager manager, long planId, long courseId)
  {
    this.manager = manager;
    this.planId = planId;
    this.courseId = courseId;
  }

  @Override
  public void onResponse(String response)
  {
    CourseMemoryHelper memory = JsonUtil.fromJson2(response, CourseMemoryHelper.class);
    this.manager.notifyObserver(true, "plan/%1$d/course/%2$d/schema", new Object[] { memory, Long.valueOf(this.planId), Long.valueOf(this.courseId) });
  }
}
