/*
 * Parses the task list response into TaskEn items and reports the outcome to observers.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.TaskEn;
import com.jalvidor.lib.core.BusinessManager;

import java.util.ArrayList;

class MyTasksSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;

  MyTasksSuccessListener(StudyApiManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onResponse(String response)
  {
    ArrayList<TaskEn> list = JsonUtil.fromJsonList(response, TaskEn.class);
    // A null parse result is reported as failure with NULL_2; an empty list still counts as
    // success.
    if (list != null)
      this.manager.notifyObserver(true, "myTask/list", list);
    else
      this.manager.notifyObserver(false, "myTask/list", BusinessManager.NULL_2);
  }
}
