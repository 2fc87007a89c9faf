/*
 * Parses one page of course view history and reports it as {page, list}, with the page echoed back
 * so observers can tell a first page from an appended one.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.CourseHistoryEn;
import com.jalvidor.lib.core.BusinessManager;

import java.util.ArrayList;

class ViewHistorySuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final int page;

  ViewHistorySuccessListener(StudyApiManager manager, int page)
  {
    this.manager = manager;
    this.page = page;
  }

  @Override
  public void onResponse(String response)
  {
    ArrayList<CourseHistoryEn> list = JsonUtil.fromJsonList(response, CourseHistoryEn.class);
    // A null list becomes NULL_2, so the payload always has two slots. The success flag is set
    // even then.
    this.manager.notifyObserver(true, "viewhistory/list", new Object[] { Integer.valueOf(this.page), list == null ? BusinessManager.NULL_2 : list });
  }
}
