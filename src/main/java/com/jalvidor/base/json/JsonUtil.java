/*
 * Static Gson helpers that convert between JSON text and objects, maps and lists, with each call
 * building a fresh Gson. fromJsonList first parses an array into JsonObjects, then maps each one
 * to the class. It returns null for empty input or any caught failure. getJsonField returns one
 * top-level field as raw JSON text, or an empty string when the input is empty, is not an object,
 * or lacks the key.
 */
package com.jalvidor.base.json;

import android.text.TextUtils;

import com.jalvidor.lib.log.FLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonUtil
{
  public static final String logTag = JsonUtil.class.getSimpleName();
  
  public static <T> T fromJson2(String json, Class<T> clazz)
  {
    return new Gson().fromJson(json, clazz);
  }
  
  public static Map<String, JsonElement> parseJsonMap(String json)
  {
    Gson gson = new Gson();
    return (Map)gson.fromJson(json, new TypeToken<Map<String, JsonElement>>() {}.getType());
  }
  
  public static <T> ArrayList<T> fromJsonList(String json, Class<T> clazz)
  {
    if (!TextUtils.isEmpty(json))
    {
      Gson gson = new Gson();
      try
      {
        ArrayList objects = (ArrayList)gson.fromJson(json, new TypeToken<List<JsonObject>>() {}.getType());
        if (objects != null)
        {
          ArrayList items = new ArrayList<>();
          for (JsonObject object : (ArrayList<JsonObject>)objects) {
            items.add(gson.fromJson(object, clazz));
          }
          return items;
        }
      }
      catch (Exception e)
      {
        FLog.e(logTag, e, null);
      }
    }
    return null;
  }
  
  public static Map<String, String> parseStringMap(String json)
  {
    Gson gson = new Gson();
    return (Map)gson.fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
  }
  
  public static String mapToJson(Map<?, ?> map)
  {
    Gson gson = new Gson();
    return gson.toJson(map);
  }
  
  public static String toJson2(Object object)
  {
    return new Gson().toJson(object);
  }
  
  public static String listToJson(List<?> list)
  {
    return new Gson().toJson(list);
  }
  
  public static String getJsonField(String json, String key)
  {
    if (!TextUtils.isEmpty(json))
    {
      // Malformed input throws from here, since this method catches nothing, unlike fromJsonList.
      JsonElement element = new JsonParser().parse(json);
      if ((element != null) && (!element.isJsonNull()) && (element.isJsonObject())) {
        JsonElement value = element.getAsJsonObject().get(key);
        if (value != null) {
          // The value keeps its JSON form: {"a":"x"} with key a gives "x" including the quotes,
          // and {"a":1} gives 1.
          return value.toString();
        }
      }
    }
    return "";
  }
}
