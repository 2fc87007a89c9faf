/*
 * Mirrors a WebView's load progress onto the owning fragment's progress bar, then lets the base
 * chrome client handle the same callback.
 */
package com.jalvidor.base.ui.fragment.browser;

import android.view.View;
import android.webkit.WebView;

import com.jalvidor.base.common.web.WebChromeClientImpl;
import com.jalvidor.lib.log.FLog;

class BrowserWebChromeClient extends WebChromeClientImpl {
	final BaseBrowserWebFragment fragment;

	BrowserWebChromeClient(BaseBrowserWebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		FLog.d("BrowserWebChromeClient","progress:" +newProgress);
		// Only fragments that report a progress bar are touched; 100 hides the bar, and any other
		// value shows it and sets its level.
		if (fragment.hasProgressBar()) {
			if (newProgress == 100) {
				fragment.progressbar.setVisibility(View.GONE);
			} else {
				if (fragment.progressbar.getVisibility() != View.VISIBLE) {
					fragment.progressbar.setVisibility(View.VISIBLE);
				}
				fragment.progressbar.setProgress(newProgress);
			}
		}

		super.onProgressChanged(view, newProgress);
	}
}
