/*
 * Handles a failed request for the next page of the study plan. It logs the paging and filter
 * values, then tells observers which ListQueryEn failed.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.ui.entity.ListQueryEn;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;

class StudyPlanMoreErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;
  /**
   * page, size, sort, type and label are kept only for the log line below. Only query travels to
   * observers.
   */
  final int page;
  final int size;
  final String sort;
  final String type;
  final long label;
  final ListQueryEn query;

  StudyPlanMoreErrorListener(StudyApiManager manager, int page, int size, String sort, String type, long label, ListQueryEn query)
  {
    this.manager = manager;
    this.page = page;
    this.size = size;
    this.sort = sort;
    this.type = type;
    this.label = label;
    this.query = query;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    FLog.d("StudyPlan", "requestStudyPlan() error. req page=" + this.page + " size=" + this.size + " sort=" + this.sort + " type=" + this.type + " label=" + this.label);
    // Payload is {query, NULL_2}. The query comes first so a screen with several lists can match
    // the failure to the request that made it.
    this.manager.notifyObserver(false, "studyArrange/more/list", new Object[] { this.query, BusinessManager.NULL_2 });
  }
}
