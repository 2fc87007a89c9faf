/*
 * Hosts the bundled lottery page and exposes JavaScript bridge methods to it. The page can lock or
 * unlock back navigation, open the history and prize screens, and change the title. Back walks the
 * web history only while unlocked.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalvidor.luye.R;

/**
 * 抽奖
 */
public class LotteryWebActivity extends BaseWebViewActivity {
    private final String url = "file:///android_asset/html/module/welfare/lottery/index.html";
    public static void launch(Context context){
        context.startActivity(new Intent(context, LotteryWebActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlebarDrawable(1,R.drawable.top_bar_left_btn,0);
    }

    @Override
    public void onPageFinishedEvent(WebView webView, String url) {

    }

    @Override
    public void initUrl() {
        super.initUrl();
        baseUrl = url;
    }
    /**
     * Written by bridge methods, which the WebView calls off the UI thread, and read in
     * onBackPressed on the UI thread; volatile makes the change visible across threads.
     */
    volatile boolean locked = false;
    @Override
    public void onBackPressed() {
        // While unlocked, back steps through the web history first. While locked, back leaves the
        // activity at once, whatever the history holds.
        if(!locked){
            if(webView.canGoBack()){
                webView.goBack();
            }else {
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }

    @JavascriptInterface
    public void lock(){
        locked = true;
    }

    @JavascriptInterface
    public void unlock(){
        locked = false;
    }

    @JavascriptInterface
    public void gotoHistory(){
        LotteryHistoryWebActivity.launch(this);
    }

    @JavascriptInterface
    public void gotoPrize(){
        // Passes this activity so the prize screen can be started for a result.
        LotteryPrizeWebActivity.launch(this);
    }

    @JavascriptInterface
    public void changeTitle(final String title){
        // Bridge calls arrive off the UI thread, so the title is set through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitle(title);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(2000 == requestCode){

        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
