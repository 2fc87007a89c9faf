/*
 * WebViewClient that logs page starts, page finishes and load errors. Navigations to three listed
 * hosts are replaced with a bundled 404 asset page.
 */
package com.jalvidor.base.ui.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvidor.lib.log.FLog;

class LoggingWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	// contains matches the host text anywhere in the URL, including its path and query, not
    	// only in the host part.
    	if (url.contains("wapsearch.114so.cn") || url.contains("wlan.ct10000.com") || url.contains("go.wofj.com.cn")) {
			// Returning true after loading the local page stops the WebView from also loading the
			// original URL.
			view.loadUrl("file:///android_asset/404.html");
			return true;
		}
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        FLog.d("MyWebViewClient.java", "onPageStarted() -- 开始加载网页 -- url:" + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        FLog.d("MyWebViewClient.java", "onPageFinished() -- 网页加载完成 -- url:" + url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        // The error is only logged; the base class handler is not called.
        FLog.e("MyWebViewClient.java", "errorCode=" + errorCode + ",description=" + description + ",failingUrl=" + failingUrl);
    }
}
