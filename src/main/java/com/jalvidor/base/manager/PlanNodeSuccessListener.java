/*
 * Parses a plan-node response into CourseExerciseDataEn and reports a two-slot payload: the data,
 * then the nodeId.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.course.entity.CourseExerciseDataEn;
import com.jalvidor.lib.core.BusinessManager;

class PlanNodeSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final long nodeId;

  PlanNodeSuccessListener(StudyApiManager manager, long nodeId)
  {
    this.manager = manager;
    this.nodeId = nodeId;
  }

  @Override
  public void onResponse(String response)
  {
    CourseExerciseDataEn exerciseData = JsonUtil.fromJson2(response, CourseExerciseDataEn.class);
    // A null parse result becomes a failure with NULL_2 in the data slot; the nodeId stays second
    // in both branches.
    if (exerciseData != null)
      this.manager.notifyObserver(true, "plan/node/%1$d", new Object[] { exerciseData, Long.valueOf(this.nodeId) });
    else
      this.manager.notifyObserver(false, "plan/node/%1$d", new Object[] { BusinessManager.NULL_2, Long.valueOf(this.nodeId) });
  }
}
