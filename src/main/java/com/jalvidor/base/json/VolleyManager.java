/*
 * Holds the single request queue used by BaseRequest.send. init must run first, because addRequest
 * and cancelAll do nothing while the queue is null. The queue uses a disk cache in a volley folder
 * under the app cache directory and four network threads. It delivers results on the executor from
 * ThreadPool.getProtocolHandler.
 */
package com.jalvidor.base.json;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.jalvidor.lib.thread.ThreadPool;

import java.io.File;

public class VolleyManager
{
  private static RequestQueue requestQueue;
  // Matches every request.
  public static RequestQueue.RequestFilter cancelFilter = new RequestQueue.RequestFilter()
  {
    @Override
    public boolean apply(Request<?> request)
    {
      return true;
    }
  };
  
  public static void init(Context context)
  {
    requestQueue = createRequestQueue(context);
  }
  
  public static RequestQueue createRequestQueue(Context context)
  {
    File cacheDir = new File(context.getCacheDir(), "volley");
    // Default user agent, replaced by the package name and versionCode, so versionCode 12 gives
    // name/12. Only the HttpClientStack branch uses it.
    String userAgent = "volley/0";
    try
    {
      String packageName = context.getPackageName();
      userAgent = packageName + "/" + context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    HttpStack stack = null;
    if (stack == null)
    {
      // HurlStack on API 9 and later; older systems use AndroidHttpClient.
      if (Build.VERSION.SDK_INT >= 9) {
        stack = new HurlStack();
      } else {
        stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
      }
    }
    BasicNetwork network = new BasicNetwork(stack);
    RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, 4, new ExecutorDelivery(ThreadPool.getProtocolHandler()));
    // Started here, so requests added later run without a further call.
    queue.start();
    return queue;
  }
  
  public static void addRequest(Request<?> request, Object tag)
  {
    if (requestQueue == null) {
      return;
    }
    if (tag != null) {
      request.setTag(tag);
    }
    requestQueue.add(request);
  }
  
  public static void cancelAll()
  {
    if (requestQueue == null) {
      return;
    }
    // cancelFilter accepts every request, so this cancels all pending requests whatever their tag.
    requestQueue.cancelAll(cancelFilter);
  }
}
