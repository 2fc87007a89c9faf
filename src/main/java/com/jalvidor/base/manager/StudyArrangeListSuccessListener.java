/*
 * Caches the raw study-arrangement response and then hands observers the parsed list of
 * HomeTaskItemEn with a success flag.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.home.entity.HomeTaskItemEn;

import java.util.ArrayList;

class StudyArrangeListSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;

  StudyArrangeListSuccessListener(StudyApiManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onResponse(String response)
  {
    // Stored before parsing, with a synchronous commit(), so even a body that fails to parse
    // replaces the cached "study_arrange" value.
    SharedPrefs.getInstance().putString("study_arrange", response).commit();
    ArrayList<HomeTaskItemEn> list = JsonUtil.fromJsonList(response, HomeTaskItemEn.class);
    this.manager.notifyObserver(true, "studyArrange/index/list", list);
  }
}
