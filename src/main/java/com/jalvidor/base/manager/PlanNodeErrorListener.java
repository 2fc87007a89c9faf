/*
 * Reports a failed plan-node load with BusinessManager.NULL_2 in the first slot and the nodeId in
 * the second, the same shape the success listener sends on a parse failure.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class PlanNodeErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;
  final long nodeId;

  PlanNodeErrorListener(StudyApiManager manager, long nodeId)
  {
    this.manager = manager;
    this.nodeId = nodeId;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "plan/node/%1$d", new Object[] { BusinessManager.NULL_2, Long.valueOf(this.nodeId) });
  }
}
