/*
 * Routes WebView page-finish and request-interception callbacks to the owning fragment: a finished
 * page goes to the fragment, or, when it has no URL, the activity backs out.
 */
package com.jalvidor.base.ui.fragment.browser;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.jalvidor.base.common.web.BaseWebViewClient;
import com.jalvidor.lib.log.FLog;

class BrowserWebViewClient extends BaseWebViewClient {

	final BaseBrowserWebFragment fragment;

	BrowserWebViewClient(BaseBrowserWebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		try {
			// An empty URL is handled as a back press by the host activity; any exception here is
			// only logged.
			if (TextUtils.isEmpty(url)) {
				fragment.getActivity().onBackPressed();
			} else {
				fragment.onPageFinishedEvent(view, url);
			}
		} catch (Exception e) {
			FLog.e("MyWebViewClient.java", e, ">>>>>>>>>>> initView() <<<<<<<<<<<<<");
		}
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// Returning null lets the WebView load the request itself; only fragments that want
		// headers go through the base client's interception.
		if (!fragment.isAddHeader()) {
			return null;
		}
		return super.shouldInterceptRequest(view, url);
	}
}
