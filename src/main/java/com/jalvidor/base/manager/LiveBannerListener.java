/*
 * Parses the response as a list of LiveBannerEn, stores it in the caller's ApiResult and reports
 * success under live/banner.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.LiveBannerEn;

import java.util.ArrayList;

class LiveBannerListener implements Response.Listener<String> {

    private final StudyApiManager mHost;
    private final ApiResult params;

    LiveBannerListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<LiveBannerEn> banners = JsonUtil.fromJsonList(response, LiveBannerEn.class);
        params.data = banners;
        // Success is reported whatever fromJsonList returned; banners is not checked first.
        mHost.notifyObserver(true, "live/banner", params);
    }

}
