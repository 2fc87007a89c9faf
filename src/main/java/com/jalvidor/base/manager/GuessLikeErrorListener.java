/*
 * Reports a failed course-recommendation request to observers with BusinessManager.NULL_2 as the
 * payload. It uses the same action key as the success listener.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class GuessLikeErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;

  GuessLikeErrorListener(StudyApiManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "optional-course/recommendation", BusinessManager.NULL_2);
  }
}
