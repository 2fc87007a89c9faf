/*
 * Parses a memory-schema read into ChapterReadEn and reports it under
 * "ACT_PUT_COURSE_MEMORY_SCHEMA" as {chapterRead, planId, courseId}, even when the parse is null.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.activity.CourseMemoryDetailActivity;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.course.entity.ChapterReadEn;
import com.jalvidor.lib.log.FLog;

class CourseSchemaReadSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final long courseId;
  final long planId;

  /**
   * Takes courseId before planId, unlike the sibling listeners, so callers must pass them in this
   * order.
   */
  CourseSchemaReadSuccessListener(StudyApiManager manager, long courseId, long planId)
  {
    this.manager = manager;
    this.courseId = courseId;
    this.planId = planId;
  }

  @Override
  public void onResponse(String response)
  {
    ChapterReadEn chapterRead = JsonUtil.fromJson2(response, ChapterReadEn.class);
    // Unlike the chapter-node check, pass_state is not tested here. Any reply with coin, exp and
    // rank all 0 is logged at wtf level with courseId and the raw JSON.
    if ((chapterRead != null) && (chapterRead.coin == 0) && (chapterRead.exp == 0) && (chapterRead.rank == 0))
      FLog.wtf(CourseMemoryDetailActivity.class.getSimpleName(), "DX-1728你到底从哪里来，为什么会为0 [courseId:" + this.courseId + "][json:" + response + "]");
    this.manager.notifyObserver(true, "ACT_PUT_COURSE_MEMORY_SCHEMA", new Object[] { chapterRead, Long.valueOf(this.planId), Long.valueOf(this.courseId) });
  }
}
