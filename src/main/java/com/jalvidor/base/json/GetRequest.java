/*
 * HTTP GET requests (Volley method 0) with the common headers and a 24-hour cache lifetime of
 * 86400000 ms. The two-argument form passes no error listener, so failures reach no listener.
 */
package com.jalvidor.base.json;

import com.android.volley.Response;

public class GetRequest
  extends BaseRequest
{
  public GetRequest(String url, Response.Listener<String> listener)
  {
    super(0, url, null);
    this.headers = buildCommonHeaders();
    this.listener = listener;
    this.cacheTtl = 86400000L;
  }
  
  public GetRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener)
  {
    super(0, url, errorListener);
    this.headers = buildCommonHeaders();
    this.listener = listener;
    this.cacheTtl = 86400000L;
  }
}
