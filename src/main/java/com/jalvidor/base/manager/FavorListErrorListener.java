/*
 * Reports a failed favorites page load. The payload is a one-element array holding only the page
 * number, with no list slot.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FavorListErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;
  final int page;

  FavorListErrorListener(StudyApiManager manager, int page)
  {
    this.manager = manager;
    this.page = page;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "my/favor/list", new Object[] { Integer.valueOf(this.page) });
  }
}
