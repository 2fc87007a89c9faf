/*
 * HTTP DELETE request (Volley method 3) with the common headers, no body and a string success
 * listener.
 */
package com.jalvidor.base.json;

import com.android.volley.Response;

public class DeleteRequest
  extends BaseRequest
{
  public DeleteRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener)
  {
    super(3, url, errorListener);
    this.headers = buildCommonHeaders();
    this.listener = listener;
  }
}
