/*
 * Shows the degree page by loading a bundled HTML asset through the inherited web view setup, with
 * the remote base URL supplied for calls made from that page.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.luye.R;

/**
 * 我的学位Activity
 */
public class DegreeActivity extends BaseWebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_my_degree);
    }

    @Override
    public void initUrl() {
        baseUrl = "file:///android_asset/html/degree.html";
        callBaseUrl = CommonConstants.WEB_BASE_URL;
    }

    /**
     * Left empty, so finishing a page load triggers no extra action on this screen.
     */
    @Override
    public void onPageFinishedEvent(WebView view, String url) {
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, DegreeActivity.class);
        context.startActivity(intent);
    }
}
