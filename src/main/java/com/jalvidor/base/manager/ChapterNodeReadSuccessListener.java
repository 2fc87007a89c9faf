/*
 * Parses a chapter-node reply into ChapterReadEn, stores it in the caller's ApiResult and reports
 * success under the same route key the error listener uses.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.course.entity.ChapterReadEn;
import com.jalvidor.lib.log.FLog;

class ChapterNodeReadSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final long planId;
  final long courseId;
  final ApiResult result;
  
  ChapterNodeReadSuccessListener(StudyApiManager manager, long planId, long courseId, ApiResult result)
  {
    this.manager = manager;
    this.planId = planId;
    this.courseId = courseId;
    this.result = result;
  }
  
  @Override
  public void onResponse(String response)
  {
    ChapterReadEn chapterRead = JsonUtil.fromJson2(response, ChapterReadEn.class);
    // A passed node (pass_state 2) whose coin, exp and rank are all 0 is logged at wtf level with
    // planId, courseId and the raw JSON. The result is still delivered.
    if ((chapterRead != null) && (chapterRead.pass_state == 2) && (chapterRead.coin == 0) && (chapterRead.exp == 0) && (chapterRead.rank == 0)) {
      FLog.wtf("BrowserHomeActivity", "DX-1728你到底从哪里来，为什么会为0 [planId:" + this.planId + " courseId:" + this.courseId + "][json:" + response + "]");
    }
    // A null parse is stored and reported as success too.
    this.result.data = chapterRead;
    this.manager.notifyObserver(true, "plan/%1$d/solution/%2$d/course/%3$d/chapter-node/%4$d", this.result);
  }
}
