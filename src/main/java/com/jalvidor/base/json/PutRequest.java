/*
 * HTTP PUT requests (Volley method 2) with the common headers. The three-argument form leaves body
 * null, so getBody uses Volley's default; the other form sends the given bytes.
 */
package com.jalvidor.base.json;

import com.android.volley.Response;

public class PutRequest
  extends BaseRequest
{
  public PutRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener)
  {
    super(2, url, errorListener);
    this.headers = buildCommonHeaders();
    this.listener = listener;
  }
  
  public PutRequest(String url, byte[] body, Response.Listener<String> listener, Response.ErrorListener errorListener)
  {
    super(2, url, errorListener);
    this.headers = buildCommonHeaders();
    this.body = body;
    this.listener = listener;
  }
}
