/*
 * Reads the "optionalCourses" field from a recommendation response and caches that raw JSON string
 * in SharedPrefs under "guess_like". It then parses the string into OptionalCourseEn objects and
 * reports them as a success.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.lib.core.BusinessManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class GuessLikeSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;

  GuessLikeSuccessListener(StudyApiManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onResponse(String response)
  {
    try
    {
      String optionalCourses = new JSONObject(response).getString("optionalCourses");
      if (optionalCourses != null)
      {
        // The raw string is saved before parsing, so the cache holds exactly what the server sent.
        SharedPrefs.getInstance().putString("guess_like", optionalCourses).commit();
        ArrayList<OptionalCourseEn> list = JsonUtil.fromJsonList(optionalCourses, OptionalCourseEn.class);
        this.manager.notifyObserver(true, "optional-course/recommendation", list);
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      // A malformed body or a missing "optionalCourses" key lands here and is reported as a
      // failure with BusinessManager.NULL_2.
      this.manager.notifyObserver(false, "optional-course/recommendation", BusinessManager.NULL_2);
    }
  }
}
