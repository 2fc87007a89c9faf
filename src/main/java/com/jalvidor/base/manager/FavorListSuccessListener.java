/*
 * Parses a favorites page into a list of CollectionEn, using FavorListTypeToken for the generic
 * type, and always reports success with the page first.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.lib.core.BusinessManager;
import com.google.gson.Gson;

import java.util.ArrayList;

class FavorListSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;
  final int page;

  FavorListSuccessListener(StudyApiManager manager, int page)
  {
    this.manager = manager;
    this.page = page;
  }

  @Override
  public void onResponse(String response)
  {
    Gson gson = new Gson();
    Object list = null;
    try
    {
      // Gson builds a List target as an ArrayList, so the cast holds; an empty or null body yields
      // null.
      list = (ArrayList) gson.fromJson(response, new FavorListTypeToken(this).getType());
    }
    catch (Exception e)
    {
      // unparsable data is reported as NULL_2 below
    }
    // A null list, from a parse failure or an empty body, is sent as BusinessManager.NULL_2 in the
    // second slot, still flagged true.
    this.manager.notifyObserver(true, "my/favor/list", new Object[] { Integer.valueOf(this.page), list == null ? BusinessManager.NULL_2 : list });
  }
}
