/*
 * Web screen that loads a learning-map page bundled in the app's assets. Each time a page finishes
 * loading, it passes the post and position from TenantCustomizeBean to the page's initPage
 * function as a JSON string.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.common.entity.TenantCustomizeBean;
import com.jalvidor.luye.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LearnMapActivity extends BaseWebViewActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LearnMapActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_learn_map);
    }

    @Override
    public void onPageFinishedEvent(WebView view, String url) {
        JSONObject obj = new JSONObject();
        // If a put fails, the exception is only printed, and any keys already added are still
        // sent.
        try {
            obj.put("post", TenantCustomizeBean.getInstance(this).getPost());
            obj.put("position", TenantCustomizeBean.getInstance(this).getPosition());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // escape for the single-quoted JavaScript string literal
        String json = obj.toString().replace("\\", "\\\\").replace("'", "\\'");
        loadUrl("javascript:initPage('" + json + "')");
    }

    @Override
    public void initUrl() {
        baseUrl = "file:///android_asset/html/module/train/map/index.html";// assets基础路径
        // baseUrl selects the asset page to load; callBaseUrl comes from CommonConstants.
        callBaseUrl = CommonConstants.CALL_BASE_URL;

    }
}
