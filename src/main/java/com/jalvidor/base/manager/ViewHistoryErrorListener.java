/*
 * Reports a failed view-history page to observers as a one-element array holding just the page
 * number, so they know which page to retry.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ViewHistoryErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;
  final int page;

  ViewHistoryErrorListener(StudyApiManager manager, int page)
  {
    this.manager = manager;
    this.page = page;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "viewhistory/list", new Object[] { Integer.valueOf(this.page) });
  }
}
