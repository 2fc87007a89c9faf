package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.activity.CoursePracticeStats;

/**
 * Success listener for practice stats. The parsed stats, possibly null, are stored in the
 * ApiResult and reported as success.
 */
class StudyApiManager$109
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final ApiResult result;

  StudyApiManager$109(StudyApiManager manager, ApiResult result)
  {
    this.manager = manager;
    this.result = result;
  }

  @Override
  public void onResponse(String response)
  {
    CoursePracticeStats stats = JsonUtil.fromJson(response, CoursePracticeStats.class);
    this.result.data = stats;
    this.manager.notifyObserver(true, "plan/%1$d/solution/%2$d/course/%3$d/practice", this.result);
  }
}
