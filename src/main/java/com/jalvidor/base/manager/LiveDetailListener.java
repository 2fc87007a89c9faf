/*
 * Parses the live-detail response into a LiveDetailEn, stores it in ApiResult.data and reports
 * success under the live/%1$d key shared with LiveDetailErrorListener.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.LiveDetailEn;

class LiveDetailListener implements Response.Listener<String> {

    private final StudyApiManager mHost;
    private final ApiResult params;

    LiveDetailListener(StudyApiManager target, ApiResult params) {
        mHost = target;
        this.params = params;
    }

    @Override
    public void onResponse(String response) {
        LiveDetailEn liveDetailEn = JsonUtil.fromJson2(response, LiveDetailEn.class);
        params.data = liveDetailEn;
        // The parse result is not checked before success is reported.
        mHost.notifyObserver(true, "live/%1$d", params);
    }

}
