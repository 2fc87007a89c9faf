/*
 * Ordered query parameters. addParam skips empty names and null values and returns the list for
 * chaining. toString joins the pairs as name=value with &.
 */
package com.jalvidor.base.json;

import android.text.TextUtils;

import java.util.ArrayList;

public class ParamList
  extends ArrayList<Param<String, ?>>
{
  public static String buildUrl(ParamList params, String url)
  {
    String result = url;
    if (params != null) {
      // A non-null but empty list still appends ?, so "u" becomes "u?".
      result = url + "?" + params;
    }
    return result;
  }
  
  public <T> ParamList addParam(String name, T value)
  {
    if ((!TextUtils.isEmpty(name)) && (value != null)) {
      add(new Param(name, value));
    }
    return this;
  }
  
  @Override
  public String toString()
  {
    if (isEmpty()) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    for (Param<String, ?> param : this)
    {
      builder.append("&").append(param.getName()).append("=").append(param.getValue());
    }
    // Drops the leading &, giving for example a=1&b=2.
    return builder.toString().substring(1);
  }
}
