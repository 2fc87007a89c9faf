/*
 * Common base for the app's Volley string requests. Each subclass fills the shared header map, an
 * optional body and a success listener, then send() queues the request through VolleyManager with
 * its URL as tag. A reply must parse as JSON before its raw text reaches the listener. Error
 * replies are decoded and logged, shown as toasts when shouldShowError is set, and an HTTP 403
 * calls logout. Requests have identity equality, a 15-second timeout with one retry, and caching
 * switched off by default.
 */
package com.jalvidor.base.json;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.common.entity.ErrorResponse;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.manager.LoginManager;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.EnvironmentUtils;
import com.jalvidor.lib.util.StringUtils;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest
  extends Request
{
  /**
   * Returned as-is by getHeaders; each subclass shown assigns buildCommonHeaders() to it in its
   * constructor.
   */
  protected Map<String, String> headers;
  /**
   * Raw request body; when null, getBody falls back to Volley's default body.
   */
  protected byte[] body;
  protected Response.Listener<String> listener;
  private boolean shouldShowError = true;
  /**
   * Milliseconds the cache entry built in parseNetworkResponse stays fresh, counted from parse
   * time; 1 ms unless a subclass raises it.
   */
  protected long cacheTtl = 1L;
  /**
   * Filled lazily by getLogTag and reused after the first call.
   */
  protected String tag;
  
  @Override
  protected void deliverResponse(Object response)
  {
    // Volley passes the value made by a successful parseNetworkResponse, which is the decoded JSON
    // String.
    dispatchResponse((String)response);
  }
  
  public static String getRefererHeaderName()
  {
    return "Referer";
  }
  
  public static String getUserAgentHeaderName()
  {
    return "User-Agent";
  }
  
  public static String getRefererValue()
  {
    return CommonConstants.REFERER;
  }
  
  public static String getUserAgentValue()
  {
    return "Common_Elearning";
  }
  
  // Requests count as equal only when they are the same instance.
  @Override
  public boolean equals(Object other)
  {
    return this == other;
  }
  
  @Override
  public int hashCode()
  {
    // Identity based, consistent with equals.
    return System.identityHashCode(this);
  }
  
  public BaseRequest(int method, String url, Response.ErrorListener errorListener)
  {
    super(method, url, errorListener);
    // Responses are not written to Volley's disk cache unless a caller turns caching back on.
    setShouldCache(false);
    // Sets a 15000 ms first timeout, one retry and multiplier 1.0; Volley grows the timeout by
    // timeout times multiplier, so the retry waits 30000 ms.
    setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
  }
  
  public boolean getShouldShowError()
  {
    return this.shouldShowError;
  }
  
  public void setShouldShowError(boolean shouldShowError)
  {
    this.shouldShowError = shouldShowError;
  }
  
  public static Map<String, String> buildCommonHeaders()
  {
    // Both values come from shared preferences, and an empty or missing value leaves its header
    // out.
    String ticket = SharedPrefs.getInstance().getDefaultString("ticket");
    String tenantId = SharedPrefs.getInstance().getDefaultString("tenantId");
    Map<String, String> map = new HashMap<>();
    map.put("Charset", "UTF-8");
    map.put("Content-Type", "application/json");
    if (!TextUtils.isEmpty(ticket)) {
      map.put("ticket", ticket);
    }
    String appVersion = getAppVersion(BaseApplication.getInstance());
    // The version header is a fixed value, separate from app_version, which carries the installed
    // versionName.
    map.put("version", "2.6");
    if (!TextUtils.isEmpty(tenantId)) {
      map.put("tenantId", tenantId);
    }
    map.put("tenant_code", "acmecorp");
    map.put("os", "android");
    map.put("app_version", appVersion);
    // The literal is non-empty, so is_saas is always "0".
    map.put("is_saas", TextUtils.isEmpty("acmecorp") ? "1" : "0");
    map.put("locale", EnvironmentUtils.getDisplayLocale());
    return map;
  }
  
  /**
   * Reads the versionName of the running package; any lookup failure is printed and yields an
   * empty string.
   */
  public static String getAppVersion(Context context)
  {
    String versionName;
    try
    {
      versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      versionName = "";
    }
    return versionName;
  }
  
  @Override
  public Map<String, String> getHeaders()
  {
    return this.headers;
  }
  
  @Override
  public byte[] getBody() throws AuthFailureError
  {
    return this.body != null ? this.body : super.getBody();
  }
  
  /**
   * Forwards the validated JSON text unchanged; with no listener the response is dropped.
   */
  protected void dispatchResponse(String response)
  {
    if (this.listener != null) {
      this.listener.onResponse(response);
    }
  }
  
  /**
   * If VolleyManager.init has not run, addRequest returns without queueing, so no listener is ever
   * called.
   */
  public void send()
  {
    FLog.d("BaseRequest", getLogTag() + " request...");
    VolleyManager.addRequest(this, getUrl());
  }
  
  @Override
  protected Response<String> parseNetworkResponse(NetworkResponse response)
  {
    Response result;
    try
    {
      // Decodes as UTF-8 and parses only to prove the text is JSON; the tree is discarded. A parse
      // failure becomes a ParseError, which Volley routes to the error listener instead of
      // dispatchResponse.
      String json = new String(response.data, "utf-8");
      JsonParser parser = new JsonParser();
      try
      {
        parser.parse(json);
      }
      catch (Exception e)
      {
        FLog.d("BaseRequest", getLogTag() + " response error");
        return Response.error(new ParseError(e));
      }
      FLog.d("BaseRequest", getLogTag() + " response success");
      // The cache entry expires cacheTtl ms from now, whatever the server headers say; a
      // GetRequest, for example, gets 86400000 ms.
      result = Response.success(json, CacheHeaderParser.parseCacheHeaderWithTtl(response, this.cacheTtl));
    }
    catch (Exception e)
    {
      FLog.d("BaseRequest", getLogTag() + " response error");
      result = Response.error(new ParseError(e));
    }
    return result;
  }
  
  @Override
  protected VolleyError parseNetworkError(VolleyError error)
  {
    String message = null;
    StringBuffer buffer = new StringBuffer("parseNetworkError() url[" + getCacheKey() + "]error:" + error);
    Context context = BaseApplication.getInstance();
    NetworkResponse response = error.networkResponse;
    String content;
    // The body is decoded with the charset named in the response headers, falling back to UTF-8;
    // without a body, the error's own message is used.
    if ((response != null) && (response.data != null))
    {
      try
      {
        content = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
      }
      catch (UnsupportedEncodingException e)
      {
        try
        {
          content = new String(response.data, "UTF-8");
        }
        catch (UnsupportedEncodingException e1)
        {
          e1.printStackTrace();
          content = null;
        }
      }
    }
    else
    {
      content = error.getMessage();
    }
    // Null content gets a placeholder, so the regex and JSON steps below never see null.
    if (content == null)
    {
      content = "Client.UnsupportedEncoding";
      buffer.append("\n\r" + "Client.UnsupportedEncoding" + "\n\r");
    }
    // Timeout and no-connection errors only toast and log. The server-reply branch runs only when
    // neither matches and a response exists.
    if (error instanceof TimeoutError)
    {
      if (getShouldShowError()) {
        ToastUtil.showLongToast(context, context.getString(R.string.error_timeout));
      }
      buffer.append(" TimeoutError");
    }
    else if (error instanceof NoConnectionError)
    {
      if (getShouldShowError()) {
        ToastUtil.showLongToast(context, context.getString(R.string.error_network));
      }
      buffer.append(" NoConnectionError");
    }
    else if (response != null)
    {
      // Turns escaped text such as backslash-n-backslash-t, with one or more backslashes before
      // each letter, into a real newline and tab.
      String decoded = content.replaceAll("[\\\\]+n[\\\\]+t", "\n\t");
      int errorCode = 0;
      // errorCode stays 0 and message null when the body is not an ErrorResponse object or parsing
      // fails in any way, including a null parse result.
      try
      {
        ErrorResponse errorResponse = JsonUtil.fromJson2(decoded, ErrorResponse.class);
        errorCode = errorResponse.errorCode;
        message = errorResponse.message;
      }
      catch (Throwable t)
      {
        FLog.e("BaseRequest", t, "parseNetworkError()");
      }
      // HTTP 402 with error code 10000 is only logged, with no toast.
      if ((response.statusCode == 402) && (errorCode == 10000))
      {
        buffer.append(" statusCode=402&&errorCode=10000");
      }
      else if (response.statusCode == 403)
      {
        buffer.append(" statusCode=403");
        // Any 403 calls logout on the runtime's manager at index 0, passing whether the error code
        // was 10003.
        boolean isErrorCode10003 = errorCode == 10003;
        ElnRuntime appRuntime = (ElnRuntime)BaseApplication.getInstance().getAppRuntime();
        ((LoginManager)appRuntime.getManager(0)).logout(appRuntime, isErrorCode10003);
      }
      else
      {
        // Other statuses log the decoded body and toast the server's message when one was parsed
        // and errors are shown.
        buffer.append("\n\r" + decoded + "\n\r");
        if ((message != null) && (getShouldShowError())) {
          ToastUtil.showToast(BaseApplication.getInstance(), message);
        }
      }
      if (response.headers != null) {
        // Stores the decoded text under ND.decode.data so error listeners, which get this same
        // error object, can read it.
        response.headers.put("ND.decode.data", decoded);
      }
    }
    FLog.d("BaseRequest", buffer.toString());
    // Failures of the newest-version endpoint are also written through FLog.f.
    if (getUrl().endsWith("app/version/getNewest")) {
      FLog.f("DX-4197", getLogTag() + " parseNetworkError:" + buffer.toString());
    }
    // Volley's default returns the same error, so the header change above reaches the error
    // listener.
    return super.parseNetworkError(error);
  }
  
  public final String getLogTag()
  {
    if (this.tag != null) {
      return this.tag;
    }
    // Built once from the two halves returned by CommonConstants.splitUrl, then cached in tag.
    Pair urlParts = CommonConstants.splitUrl(getUrl());
    this.tag = ((String)urlParts.first + "/" + StringUtils.getUrlBodyTag((String)urlParts.second));
    return this.tag;
  }
}
