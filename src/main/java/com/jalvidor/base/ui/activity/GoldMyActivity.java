/*
 * Shows a gold detail page from a bundled HTML asset inside the base web view screen, using the
 * common web base URL as its call URL, and lets page script open the reward rules screen.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.luye.R;

public class GoldMyActivity extends BaseWebViewActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_gold_detail));
    }

    @Override
    public void initUrl() {
        baseUrl = "file:///android_asset/html/module/info/gold/index.html";
        callBaseUrl = CommonConstants.WEB_BASE_URL;
    }

    public static void launch(Context ctx){
        ctx.startActivity(new Intent(ctx, GoldMyActivity.class));
    }

    @Override
    public void onPageFinishedEvent(WebView webView, String url) {
    }

    /**
     * Annotated so the web view's JavaScript bridge can call it; it starts the reward rule screen.
     */
    @JavascriptInterface
    public void actionHowReward() {
        RewardRuleActivity.start(this);
    }
}
