/*
 * Web view client for a BaseWebViewActivity. When a page finishes loading, it passes the event to
 * the activity, or closes the activity if the reported URL is empty. Survey URLs are sent to
 * Survey2WebActivity instead of loading in the current view.
 */
package com.jalvidor.base.ui.activity;

import android.text.TextUtils;
import android.webkit.WebView;

import com.jalvidor.base.common.web.BaseWebViewClient;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.luye.R;

class ActivityWebViewClient extends BaseWebViewClient {

    final BaseWebViewActivity activity;

    ActivityWebViewClient(BaseWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Any exception from the activity's handling is logged here rather than thrown back into
        // the WebView callback.
        try {
            if (!TextUtils.isEmpty(url)) {
                this.activity.onPageFinishedEvent(view, url);
            } else {
                this.activity.finish();
            }
        } catch (Exception e) {
            FLog.e("BaseWebViewActivity", e, ">>>>>>>>>>> initView() <<<<<<<<<<<<<");
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView this load was handled here, so the survey opens in its
        // own screen and the current page stays.
        if (Survey2WebActivity.isSurveyUrl(url)) {
            Survey2WebActivity.launchByUrl(activity, url, activity.getString(R.string.survey));
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
