package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.lib.core.BusinessManager;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Success listener for a page of the user's quiz records.
 */
class MyQuizzesSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final int page;
  final int type;

  MyQuizzesSuccessListener(StudyApiManager manager, int page, int type)
  {
    this.manager = manager;
    this.page = page;
    this.type = type;
  }

  @Override
  public void onResponse(String response)
  {
    Gson gson = new Gson();
    Object list = null;
    try
    {
      list = (ArrayList) gson.fromJson(response, new MyQuizzesTypeToken(this).getType());
    }
    catch (Exception e)
    {
      // unparsable data is reported as NULL_2 below
    }
    // This is always reported as success. Page and type come first, and NULL_2 replaces a list
    // that failed to parse.
    this.manager.notifyObserver(true, "quizs/my", new Object[] { Integer.valueOf(this.page), Integer.valueOf(this.type), list == null ? BusinessManager.NULL_2 : list });
  }
}
