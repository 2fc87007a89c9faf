/*
 * Parses a scene reply into a list of CourseItemEn, stores it in the caller's ApiResult and
 * reports success under the scene route key.
 */
package com.jalvidor.base.manager;

import android.text.TextUtils;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.course.entity.CourseItemEn;

import java.util.ArrayList;

class CourseSceneSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final ApiResult result;

  CourseSceneSuccessListener(StudyApiManager manager, ApiResult result)
  {
    this.manager = manager;
    this.result = result;
  }

  @Override
  public void onResponse(String response)
  {
    String json = response;
    // A null or empty body is replaced with "[]", so the list parser gets a valid empty JSON array
    // instead of nothing.
    if (TextUtils.isEmpty(json))
      json = "[]";
    ArrayList<CourseItemEn> list = JsonUtil.fromJsonList(json, CourseItemEn.class);
    this.result.data = list;
    this.manager.notifyObserver(true, "plan/%1$d/solution/%2$d/course/%3$d/scene", this.result);
  }
}
