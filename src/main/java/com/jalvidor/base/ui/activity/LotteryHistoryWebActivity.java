/*
 * Shows the lottery history page bundled in the app's assets, inside the shared web-view activity
 * with its own title.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalvidor.luye.R;

/**
 * 抽奖历史记录
 */
public class LotteryHistoryWebActivity extends BaseWebViewActivity {
    private final String url = "file:///android_asset/html/module/welfare/history/index.html";
    public static void launch(Context context){
        context.startActivity(new Intent(context, LotteryHistoryWebActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.lucky_records));
    }

    @Override
    public void initUrl() {
        // The parent runs first so that the asset page assigned afterwards replaces whatever
        // baseUrl it set.
        super.initUrl();
        baseUrl = url;
    }

    @Override
    public void onPageFinishedEvent(WebView webView, String url) {

    }

}
