/*
 * Reports a failed task list request to observers with BusinessManager.NULL_2 as the payload,
 * under "myTask/list".
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class MyTasksErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;

  MyTasksErrorListener(StudyApiManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "myTask/list", BusinessManager.NULL_2);
  }
}
