/*
 * Parses the learning-progress JSON returned after a course scene is submitted and stores it on
 * the caller's ApiResult. It always notifies observers with success, even when parsing gives null.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.activity.CoursePracticeWebActivity;
import com.jalvidor.base.ui.activity.LearnProgressEn;
import com.jalvidor.lib.log.FLog;

class SceneSubmitSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final ApiResult result;

  SceneSubmitSuccessListener(StudyApiManager manager, ApiResult result)
  {
    this.manager = manager;
    this.result = result;
  }

  @Override
  public void onResponse(String response)
  {
    LearnProgressEn progress = JsonUtil.fromJson2(response, LearnProgressEn.class);
    // Writes a wtf-level log entry with the raw JSON when pass_state is 2 while coin, exp and rank
    // are all 0. This is a diagnostic only, and the result is still delivered normally.
    if ((progress != null) && (progress.pass_state == 2) && (progress.coin == 0) && (progress.exp == 0) && (progress.rank == 0))
      FLog.wtf(CoursePracticeWebActivity.class.getSimpleName(), "DX-1728你到底从哪里来，为什么会为0 [json:" + response + "]");
    // May be null when parsing fails, yet the notify below still reports success.
    this.result.data = progress;
    this.manager.notifyObserver(true, "ACT_POST_COURSE_SCENE", this.result);
  }
}
