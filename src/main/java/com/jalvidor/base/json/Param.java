/*
 * Name/value pair whose value is stored as String.valueOf(value).
 */
package com.jalvidor.base.json;

import org.apache.http.message.BasicNameValuePair;

public class Param<K, T>
  extends BasicNameValuePair
{
  public Param(String name, T value)
  {
    super(name, String.valueOf(value));
  }
}
