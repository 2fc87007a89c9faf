package com.jalvidor.base.json;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

public class CacheHeaderParser
  extends HttpHeaderParser
{
  // Replaces the server's cache lifetime with a fixed one counted from now.
  public static Cache.Entry parseCacheHeaderWithTtl(NetworkResponse response, long ttl)
  {
    Cache.Entry entry = parseCacheHeaders(response);
    if (entry == null) {
      return null;
    }
    // Example: ttl 86400000 gives an expiry one day after this call, and the same value is copied
    // to both fields.
    entry.softTtl = (System.currentTimeMillis() + ttl);
    entry.ttl = entry.softTtl;
    return entry;
  }
}
