/*
 * Shows the comments of one notice in a web page bundled with the app, passing the notice id to
 * the page's initPage script once loading finishes.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.luye.R;

public class NoticeCommentDetailWebActivity extends BaseWebViewActivity {
    private String articleId;
   public static void launcher(Activity activity, String articleId){
       Intent intent=new Intent(activity,NoticeCommentDetailWebActivity.class);
       intent.putExtra("articleId", articleId);
       activity.startActivity(intent);
   }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleId=getIntent().getStringExtra("articleId");
        // finish() does not return from onCreate, so the title is still set on a screen that is
        // closing.
        if(TextUtils.isEmpty(articleId)) finish();
        setTitle(R.string.comment);
    }

    @Override
    protected void initUrl() {
         baseUrl = "file:///android_asset/html/module/notice/comment/index.html";
         callBaseUrl = CommonConstants.CALL_BASE_URL;
    }
    @Override
    public void onPageFinishedEvent(WebView view, String url) {
         // The id is joined into the script text without quotes, so the page receives it as
         // whatever literal it forms; for example, 42 arrives as a number.
         loadUrl("javascript:initPage({announcement_id: "+articleId+"})");
    }
}
