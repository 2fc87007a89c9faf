/*
 * Parses a learned-courses page into FinishLearnEn items and reports it as a success with the
 * payload page, then list.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.FinishLearnEn;

import java.util.ArrayList;

class LearnedCoursesSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final int page;

  LearnedCoursesSuccessListener(StudyApiManager manager, int page)
  {
    this.manager = manager;
    this.page = page;
  }

  @Override
  public void onResponse(String response)
  {
    ArrayList<FinishLearnEn> list = JsonUtil.fromJsonList(response, FinishLearnEn.class);
    // The success flag is true whatever fromJsonList returned, so observers should be ready for a
    // null or empty list slot.
    this.manager.notifyObserver(true, "plan/course/learned", new Object[] { Integer.valueOf(this.page), list });
  }
}
