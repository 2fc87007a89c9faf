/*
 * Handles a loaded page of the study plan. It parses the items, logs the request values with the
 * number of items received, and returns them to observers paired with the ListQueryEn that asked
 * for them.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.ListQueryEn;
import com.jalvidor.base.ui.home.entity.HomeTaskItemEn;
import com.jalvidor.lib.log.FLog;

import java.util.ArrayList;

class StudyPlanMoreSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final int page;
  final int size;
  final String sort;
  final String type;
  final long label;
  final ListQueryEn query;

  StudyPlanMoreSuccessListener(StudyApiManager manager, int page, int size, String sort, String type, long label, ListQueryEn query)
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
  public void onResponse(String response)
  {
    ArrayList<HomeTaskItemEn> list = JsonUtil.fromJsonList(response, HomeTaskItemEn.class);
    // Logs "null" instead of a count when parsing gives no list. For example, page=2 size=20 with
    // 20 items logs resultList=20.
    FLog.d("StudyPlan", "reqStudyPlan() ok. req page=" + this.page + " size=" + this.size + " sort=" + this.sort + " type=" + this.type + " label=" + this.label + " resultList=" + (list == null ? "null" : (Object) Integer.valueOf(list.size())));
    // Payload is {query, list}, with the same order as the error listener. Here a null list is
    // passed through as null rather than replaced with NULL_2, and it is still flagged as success.
    this.manager.notifyObserver(true, "studyArrange/more/list", new Object[] { this.query, list });
  }
}
