/*
 * Opens a WebView screen that loads a page bundled in the app's assets, paired with the backend
 * base URL, under the study-track title.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.luye.R;

/**
 * 学习轨迹
 */
public class StudyTraceActivity extends BaseWebViewActivity {
    @Override
    public void initUrl() {
        baseUrl = "file:///android_asset/html/module/train/rank/index.html";
        callBaseUrl = CommonConstants.BASE_URL;
    }

    @Override
    public void onPageFinishedEvent(WebView view, String url) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_study_track);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, StudyTraceActivity.class);
        context.startActivity(intent);
    }
}
