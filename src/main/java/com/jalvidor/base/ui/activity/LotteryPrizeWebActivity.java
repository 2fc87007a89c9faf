/*
 * Shows the bundled prize-list page and returns RESULT_OK to the caller when the page calls
 * letMeTry through the JavaScript bridge.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalvidor.luye.R;

/**
 * 中奖名单
 */
public class LotteryPrizeWebActivity extends BaseWebViewActivity {
    private final String url = "file:///android_asset/html/module/welfare/prize/index.html";
    /**
     * Started for a result with request code 20000, so the calling activity gets letMeTry's
     * RESULT_OK in its onActivityResult.
     */
    public static void launch(Activity context){
        context.startActivityForResult(new Intent(context, LotteryPrizeWebActivity.class),20000);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.lucky_names));
    }

    @Override
    public void initUrl() {
        super.initUrl();
        baseUrl = url;
    }

    @Override
    public void onPageFinishedEvent(WebView webView, String url) {

    }

    /**
     * Called from page script; sets the result and closes this screen so the caller can react.
     */
    @JavascriptInterface
    public void letMeTry(){
        setResult(RESULT_OK);
        finish();
    }


}
