/*
 * Makes a WebView with JavaScript enabled as the fragment's whole view, and gives its client this
 * fragment so subclasses receive finished pages through onPageFinishedEvent.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A fragment showing a web page; finished pages are handed to onPageFinishedEvent.
 */
public abstract class BaseWebFragment extends BaseFragment {

    protected WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mActivity is set in onAttach, which runs before onCreateView, so the host activity
        // serves as the WebView's context.
        mWebView = new WebView(mActivity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new FragmentWebViewClient(this));
        return mWebView;
    }

    public abstract void onPageFinishedEvent(WebView webview, String url);
}
