/*
 * Supplies a WebView as the content area of the browser layout, with cache, storage, cookie and
 * JavaScript settings and a bridge exposed to pages as "ndWeb". onCreateContentView runs initUrl,
 * initView and initWebView in that order, then registers a course event observer;
 * onActivityCreated loads localUrl, and onDestroy tears the WebView down and unregisters the
 * observer. Pages call getAppTicket and app_call through the bridge; both move to the UI thread
 * and act only when isAppPage accepts the page, judged from the last non-javascript URL passed to
 * loadUrl. Responses to app_call return through the observer, matched by this fragment's toString,
 * and are loaded as a URL.
 */
package com.jalvidor.base.ui.fragment.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.json.BaseRequest;
import com.jalvidor.base.manager.CourseEventObserver;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.luye.R;

public abstract class BaseBrowserWebFragment extends BaseBrowserFragment<BrowserDelegate> {

    private static final String TAG = "BaseBrowserWebFragment" + ".java";

    public View mView;
    protected WebView mWebView;
    private ViewGroup mViewGroup;
    protected ProgressBar progressbar;

    /**
     * localUrl is the first page loaded; hostUrl is both the prefix for app_call paths and the
     * origin isAppPage accepts.
     */
    protected String localUrl;
    protected String hostUrl;
    /** The last page (not a javascript: URL) given to loadUrl. */
    private String loadedPageUrl;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.webview_layout, container, false);
        // Order matters: initView sets mWebView and initUrl sets localUrl, and initWebView reads
        // both.
        initUrl();
        initView();
        initWebView();

        // Registered here and unregistered in onDestroy, so it lives as long as the content view's
        // fragment.
        appRuntime.registerObserver(eventObserver);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading waits until the activity is created because loadUrl calls getActivity().
        loadUrl(localUrl);
    }

    /**
     * Defaults that subclasses override to point at their own page and host.
     */
    protected void initUrl() {
        localUrl = "file:///android_asset/html/";
        hostUrl = CommonConstants.WEB_HOST;
    }

    /** 页面加载完成事件 */
    public abstract void onPageFinishedEvent(WebView webview, String url);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The parent group is cleared before destroy so the WebView is detached first; any failure
        // is only logged, so the observer below is still unregistered.
        try {
            if (mWebView != null) {
                mViewGroup.removeAllViews();
                mWebView.removeAllViews();
                mWebView.destroy();
            }
        } catch (Exception e) {
            FLog.e(TAG, e, ">>>>>>>>>>> onDestroy() <<<<<<<<<<<<<");
        }

        appRuntime.unregisterObserver(eventObserver);
    }


    /**
     * 开放接口，需要ticket校验token返回给html5
     */
    @JavascriptInterface
    public void getAppTicket() {
        // Bridge methods run off the UI thread, so the ticket is read here and the WebView call is
        // posted to the UI handler.
        final String ticket = SharedPrefs.getInstance().getDefaultString("ticket");
        ThreadPool.getUIHandler().post(new com.jalvidor.lib.thread.Runnable() {
            @Override
            public void run() {
                // The page is checked when the post runs, so a page that changed in between does
                // not receive the ticket.
                if (mWebView != null && isAppPage(mWebView.getUrl())) {
                    loadUrl("javascript:setAppTicket('" + ticket + "')");
                }
            }
        });

    }

    private boolean isAppPage(String pageUrl) {
        if (pageUrl != null && pageUrl.startsWith("javascript:")) {
            // A javascript: URL runs in the page already shown; it is not a page of its own.
            pageUrl = loadedPageUrl;
        }
        // Null or empty, e.g. before any page has been loaded, is rejected.
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        if ("file".equalsIgnoreCase(page.getScheme())) {
            String path = page.getPath();
            return path != null && path.startsWith("/android_asset/") && !path.contains("..");
        }
        // With no host configured, every non-file page is rejected.
        if (TextUtils.isEmpty(hostUrl)) {
            return false;
        }
        Uri host = Uri.parse(hostUrl);
        return host.getScheme() != null && host.getScheme().equalsIgnoreCase(page.getScheme())
                && host.getHost() != null && host.getHost().equalsIgnoreCase(page.getHost())
                && host.getPort() == page.getPort();
    }


    private void initView() {
        mViewGroup = (ViewGroup) mView.findViewById(R.id.webview_layout_main_layout);
        mWebView = (WebView) mView.findViewById(R.id.webview_layout_WV);
        progressbar = (ProgressBar) mView.findViewById(R.id.webview_progress);
    }

    /** 初始化webview参数 */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        //设置使用缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置缓存路径
        settings.setAppCacheMaxSize(64 * 1024 * 1024);
        settings.setAppCacheEnabled(true);
        // The app cache lives in an app-private directory named "cache".
        settings.setAppCachePath(mActivity.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        //开启本地DOM存储
        settings.setDomStorageEnabled(true);
        //开启数据库
        settings.setDatabaseEnabled(true);
        // The database files live in an app-private directory named "database".
        settings.setDatabasePath(mActivity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        //设置可以访问文件
        settings.setAllowFileAccess(true);
        // 激活WebView为阔视图，能将图片的大小适合到屏幕里适合到屏幕里
        settings.setUseWideViewPort(true);
        // 加载网页至屏幕一样大?
        settings.setLoadWithOverviewMode(true);

        // cookie
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mActivity);// Android与javascript cookie同步组件
        cookieSyncManager.sync();
        cookieSyncManager.startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);// 设置运行cookie
        cookieManager.setCookie(TAG, "ddddadf");

        settings.setBuiltInZoomControls(false);
        settings.setSavePassword(false);
        // 自动加载图片
        settings.setLoadsImagesAutomatically(true);
        //启动JS
        settings.setJavaScriptEnabled(true);
        //支持JavaScript打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //不支持缩放
        settings.setSupportZoom(false);

        // Reads localUrl, so initUrl must run before this method.
        if (localUrl.contains("portal.example")) {
            settings.setUserAgentString(BaseRequest.getUserAgentValue() + " Android");
        }

        // Both clients are constructed with this fragment.
        mWebView.setWebChromeClient(new BrowserWebChromeClient(this));
        mWebView.setWebViewClient(new BrowserWebViewClient(this));

        // Exposes this fragment's @JavascriptInterface methods, including subclass ones such as
        // result and quit, to page scripts as ndWeb.
        mWebView.addJavascriptInterface(this, "ndWeb");
        // setMediaPlaybackRequiresUserGesture exists from API 17, hence the check for above 16.
        if (Build.VERSION.SDK_INT > 16) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    protected boolean hasProgressBar() {
        return true;
    }

    /**
     * Does nothing when the activity is finishing or there is no WebView, and logs rather than
     * throws on errors; only page URLs are recorded, so javascript: calls never change what
     * isAppPage treats as the current page.
     */
    public void loadUrl(String url) {
        try {
            if (!getActivity().isFinishing() && mWebView != null) {
                mWebView.loadUrl(url);
                if (url != null && !url.startsWith("javascript:")) {
                    loadedPageUrl = url;
                }
            }
        } catch (Exception e) {
            FLog.e(TAG, e, "loadUrl");
        }
    }

    @JavascriptInterface
    public void app_call(final String resultInfoId, final String timeout, final String callbackKey, final String requestPath) {
        final String host = hostUrl + requestPath;
        ThreadPool.getUIHandler().post(new com.jalvidor.lib.thread.Runnable() {
            @Override
            public void run() {
                if (mWebView != null && isAppPage(mWebView.getUrl())) {
                    // toString is the tag, so the observer can match the response back to this
                    // instance.
                    appRuntime.sendRequest(BaseBrowserWebFragment.this.toString(), host, resultInfoId, timeout, callbackKey);
                }
            }
        });
    }

    /**
     * Default true; BrowserH5Fragment returns false.
     */
    protected boolean isAddHeader() {
        return true;
    }

    /**
     * Only responses tagged with this fragment's toString are handled, and the result is loaded as
     * a URL.
     */
    private CourseEventObserver eventObserver = new CourseEventObserver() {
        @Override
        public void onWebCommonResponse(boolean status, String tag, String result) {
            if (BaseBrowserWebFragment.this.toString().equals(tag)) {
                loadUrl(result);
            }
        }
    };


}
