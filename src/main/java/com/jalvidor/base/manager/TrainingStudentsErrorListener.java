/*
 * Reports a failed request for a training class's student list to observers, with
 * BusinessManager.NULL_2 as the payload.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class TrainingStudentsErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;

  TrainingStudentsErrorListener(StudyApiManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "training_class/list_student", BusinessManager.NULL_2);
  }
}
