/*
 * Drives the WebViewActivity's progress bar from the WebView's load progress: below 100 it shows
 * the bar and sets its value, and at 100 it hides the bar.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebViewChromeClient extends WebChromeClient {

    final WebViewActivity activity;

    public WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progress != 100) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(progress);
        } else {
            // INVISIBLE keeps the bar's space, so the page does not shift when loading completes.
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
