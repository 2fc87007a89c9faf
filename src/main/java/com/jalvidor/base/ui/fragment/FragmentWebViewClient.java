/*
 * WebViewClient for a BaseWebFragment that keeps all navigation inside the same WebView and, once
 * a page loads, either forwards the event to the fragment or backs out when the URL is empty.
 */
package com.jalvidor.base.ui.fragment;

import android.text.TextUtils;
import android.webkit.WebView;

import com.jalvidor.base.common.web.BaseWebViewClient;
import com.jalvidor.lib.log.FLog;

public class FragmentWebViewClient extends BaseWebViewClient {

    final BaseWebFragment fragment;

    public FragmentWebViewClient(BaseWebFragment frag) {
        fragment = frag;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading the URL here stops the system from handing the link to
        // another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            if (TextUtils.isEmpty(url)) {
                // An empty URL sends a back press to the hosting activity, and any exception, such
                // as a null activity once the fragment is detached, is logged.
                fragment.getActivity().onBackPressed();
            } else {
                fragment.onPageFinishedEvent(view, url);
            }
        } catch (Exception e) {
            FLog.e("MyWebViewClient.java", e, ">>>>>>>>>>> initView() <<<<<<<<<<<<<");
        }
    }
}
