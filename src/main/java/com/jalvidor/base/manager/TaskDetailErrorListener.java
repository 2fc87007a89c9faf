/*
 * Reports a failed task-detail request as {taskId, NULL_2, badRequest}. The flag lets observers
 * separate a request the server rejected from a network failure.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class TaskDetailErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;
  final String taskId;

  TaskDetailErrorListener(StudyApiManager manager, String taskId)
  {
    this.manager = manager;
    this.taskId = taskId;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    // True only when the server answered with HTTP 400. Timeouts or missing responses give false.
    boolean badRequest = (error != null) && (error.networkResponse != null) && (error.networkResponse.statusCode == 400);
    this.manager.notifyObserver(false, "myTask/detail", new Object[] { this.taskId, BusinessManager.NULL_2, Boolean.valueOf(badRequest) });
  }
}
