/*
 * Loads baseUrl into a WebView and exposes this activity to page scripts as "ndWeb". When a page
 * calls app_call, the call moves to the UI thread and goes out through the app runtime only while
 * the shown page passes isAppPage; it is tagged with this activity's toString. onWebCommonResponse
 * brings the same tag back to urlListener, which loads the returned string with loadUrl. Every
 * loadUrl also schedules run 200 ms later to feed the WebView a synthetic tap; onDestroy cancels
 * that, tears the WebView down and unregisters the observer.
 */
package com.jalvidor.base.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.common.web.WebChromeClientImpl;
import com.jalvidor.base.json.BaseRequest;
import com.jalvidor.base.manager.CourseEventObserver;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.luye.R;

public abstract class BaseWebViewActivity extends TitlebarActivity implements Runnable {

    protected ViewGroup layoutMain;
    public WebView webView;
    /**
     * Both URLs are set by initUrl, which subclasses may override. They feed the first load, the
     * user-agent check and the host checks in isAppPage.
     */
    public String baseUrl;
    public String callBaseUrl;
    /** The last page (not a javascript: URL) given to loadUrl. */
    private String loadedPageUrl;

    /**
     * Responses tagged with another activity's toString are ignored, so several web screens can
     * share the runtime.
     */
    private CourseEventObserver urlListener = new CourseEventObserver() {
        @Override
        public void onWebCommonResponse(boolean success, String url, String connectUrlString) {
            if (BaseWebViewActivity.this.toString().equals(url)) {
                loadUrl(connectUrlString);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);

        // Order matters here. initUrl must set baseUrl before initWebSettings reads it, and
        // initViews must find webView before settings are applied and the first page loads.
        initUrl();
        initViews();
        initWebSettings();
        loadUrl(baseUrl);

        appRuntime.registerObserver(urlListener);
    }

    protected void initUrl() {
        baseUrl = "file:///android_asset/html/";
        callBaseUrl = CommonConstants.BASE_URL;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending synthetic-tap run, so it never reaches the WebView after teardown.
        ThreadPool.getUIHandler().removeCallbacks(this);
        try {
            if (webView != null) {
                // The WebView's views are removed before destroy is called. Any exception is
                // logged, so the observer below is still unregistered.
                layoutMain.removeAllViews();
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
            FLog.e("BaseWebViewActivity", e, ">>>>>>>>>>> onDestroy() <<<<<<<<<<<<<");
        }
        appRuntime.unregisterObserver(urlListener);
    }

    private void initViews() {
        layoutMain = (ViewGroup) this.findViewById(R.id.webview_layout_main_layout);
        webView = (WebView) this.findViewById(R.id.webview_layout_WV);
        final String model = android.os.Build.MODEL;
        // On device models whose name starts with the string checked here (case-insensitive), the
        // WebView renders with a software layer.
        if (model != null && model.toLowerCase().startsWith("mi 2")) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebSettings() {
        WebSettings settings = webView.getSettings();

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 1024 * 1024 * 64 bytes is 64 MB.
        settings.setAppCacheMaxSize(1024 * 1024 * 64);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getApplicationContext()
                .getDir("cache", Context.MODE_PRIVATE)
                .getPath());
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // One private app directory holds both the web databases and the geolocation database.
        String dbPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dbPath);
        settings.setGeolocationDatabasePath(dbPath);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        CookieSyncManager cManager = CookieSyncManager.createInstance(this);
        cManager.sync();
        cManager.startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie("BaseWebViewActivity", "ddddadf");
        settings.setBuiltInZoomControls(false);
        settings.setSavePassword(false);// 不保存密码
        settings.setLoadsImagesAutomatically(true);
        // 设置JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(false);
        // The custom user agent is set only when baseUrl contains "portal.example". initUrl's
        // default asset URL does not, so by default the WebView keeps its own agent.
        if (baseUrl.contains("portal.example")) {
            settings.setUserAgentString(BaseRequest.getUserAgentValue() + " Android");
        }
        // 设置WebChromeClient
        webView.setWebChromeClient(new WebChromeClientImpl());
        webView.setWebViewClient(new ActivityWebViewClient(this));
        // 添加JS外部接口
        webView.addJavascriptInterface(this, "ndWeb");

    }

    /**
     * Loads only while the activity is not finishing and has a WebView, but schedules run either
     * way. javascript: URLs run in the current page and leave loadedPageUrl unchanged, which
     * isAppPage relies on.
     */
    public void loadUrl(String url) {
        try {
            if (!isFinishing() && webView != null) {
                webView.loadUrl(url);
                if (url != null && !url.startsWith("javascript:")) {
                    loadedPageUrl = url;
                }
            }
            ThreadPool.getUIHandler().postDelayed(this, 200);
        } catch (Exception e) {
            FLog.e("BaseWebViewActivity", e, "loadUrl:");
        }

    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Down and up share one timestamp and sit at x 0, y -1000000, far above the view's top
        // edge.
        MotionEvent me = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, -1000000f, 0);
        webView.onTouchEvent(me);
        me = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, -1000000f, 0);
        webView.onTouchEvent(me);
    }

    @JavascriptInterface
    public void app_call(final String data, final String callback, final String paramsURL, String apiURL) {
        // apiURL is appended to callBaseUrl as given, with no separator added. This method runs on
        // the JavaScript bridge thread, so the page check and the request move to the UI thread,
        // where webView.getUrl is read.
        final String urlString = callBaseUrl + apiURL;
        ThreadPool.getUIHandler().post(new com.jalvidor.lib.thread.Runnable() {
            @Override
            public void run() {
                if (webView != null && isAppPage(webView.getUrl())) {
                    appRuntime.sendRequest(BaseWebViewActivity.this.toString(), urlString, data, callback, paramsURL);
                }
            }
        });
    }

    /** An asset page, or a page on the host of the calls or of the page this screen opened. */
    private boolean isAppPage(String pageUrl) {
        if (pageUrl != null && pageUrl.startsWith("javascript:")) {
            // A javascript: URL runs in the page already shown; it is not a page of its own.
            pageUrl = loadedPageUrl;
        }
        // Null or empty URLs are rejected, including a javascript: URL shown before any page was
        // recorded.
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        if ("file".equalsIgnoreCase(page.getScheme())) {
            String path = page.getPath();
            return path != null && path.startsWith("/android_asset/") && !path.contains("..");
        }
        return sameHost(page, callBaseUrl) || sameHost(page, baseUrl);
    }

    private static boolean sameHost(Uri page, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri host = Uri.parse(url);
        return host.getScheme() != null && host.getScheme().equalsIgnoreCase(page.getScheme())
                && host.getHost() != null && host.getHost().equalsIgnoreCase(page.getHost())
                && host.getPort() == page.getPort();
    }

    @JavascriptInterface
    public void refresh() {
        // Called on the JavaScript bridge thread, so reloading baseUrl and clearing history are
        // moved to the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadUrl(baseUrl);
                // 清除历史记录
                webView.clearHistory();

            }
        });
    }

    /**
     * @desc only for html call
     */
    @JavascriptInterface
    public void quit() {
        // Page script closes this screen by calling quit through the ndWeb interface.
        finish();
    }

    /**
     * Hook subclasses supply for finished page loads; the ActivityWebViewClient built in
     * initWebSettings is given this activity.
     */
    public abstract void onPageFinishedEvent(WebView view, String url);

}
