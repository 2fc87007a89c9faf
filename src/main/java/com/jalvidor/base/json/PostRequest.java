/*
 * HTTP POST request (Volley method 1) that sends the given bytes as its body with the common
 * headers.
 */
package com.jalvidor.base.json;

import com.android.volley.Response;

public class PostRequest
  extends BaseRequest
{
  public PostRequest(String url, byte[] body, Response.Listener<String> listener, Response.ErrorListener errorListener)
  {
    super(1, url, errorListener);
    this.headers = buildCommonHeaders();
    this.body = body;
    this.listener = listener;
  }
}
