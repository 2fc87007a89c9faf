/*
 * Parses a course practice reply into CoursePracticeStats, stores it in the caller's ApiResult and
 * reports success under the practice route key.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.activity.CoursePracticeStats;

class CoursePracticeListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final ApiResult result;

  CoursePracticeListener(StudyApiManager manager, ApiResult result)
  {
    this.manager = manager;
    this.result = result;
  }

  @Override
  public void onResponse(String response)
  {
    CoursePracticeStats stats = JsonUtil.fromJson2(response, CoursePracticeStats.class);
    // Whatever fromJson2 returns, null included, replaces result.data and is reported as success.
    this.result.data = stats;
    this.manager.notifyObserver(true, "plan/%1$d/solution/%2$d/course/%3$d/practice", this.result);
  }
}
