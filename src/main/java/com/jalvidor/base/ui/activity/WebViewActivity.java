/*
 * Opens the URL from the intent in a JavaScript-enabled WebView, titled from the intent's title
 * extra. A chrome client built with this activity drives the progress bar, and the WebView is
 * destroyed with the activity.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalvidor.luye.R;

/**
 * Shows one web page under the given title, with a progress bar while it loads.
 */
public class WebViewActivity extends TitlebarActivity {

    /**
     * Left package-visible so WebViewChromeClient, which is given this activity, can reach the
     * bar.
     */
    ProgressBar progressBar;
    private WebView webView;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        setTitle(getIntent().getStringExtra("title"));

        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        webView = (WebView) findViewById(R.id.webview_layout_WV);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, which also dismisses any progress dialog from
        // TitlebarActivity.
        webView.destroy();
    }
}
