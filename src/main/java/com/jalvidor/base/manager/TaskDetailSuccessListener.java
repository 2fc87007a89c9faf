/*
 * Parses a task-detail response. Observers get success with {taskId, detail, false}, or failure
 * with {taskId, NULL_2, false} when parsing gives null, the same three-slot shape the error
 * listener uses.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.TaskDetailEn;
import com.jalvidor.lib.core.BusinessManager;

class TaskDetailSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final String taskId;

  TaskDetailSuccessListener(StudyApiManager manager, String taskId)
  {
    this.manager = manager;
    this.taskId = taskId;
  }

  @Override
  public void onResponse(String response)
  {
    TaskDetailEn taskDetail = JsonUtil.fromJson2(response, TaskDetailEn.class);
    // The third slot is always false here, because a response that parsed badly is not the HTTP
    // 400 case the error listener flags.
    if (taskDetail != null)
      this.manager.notifyObserver(true, "myTask/detail", new Object[] { this.taskId, taskDetail, Boolean.valueOf(false) });
    else
      this.manager.notifyObserver(false, "myTask/detail", new Object[] { this.taskId, BusinessManager.NULL_2, Boolean.valueOf(false) });
  }
}
