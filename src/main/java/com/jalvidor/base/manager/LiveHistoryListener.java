/*
 * Parses one page of live history into a list of LiveEn, stores it in ApiResult.data and reports
 * success under the index-and-size key. The list is not checked before success is reported.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.LiveEn;

import java.util.ArrayList;

class LiveHistoryListener implements Response.Listener<String> {

    private final StudyApiManager mHost;
    private final ApiResult params;

    LiveHistoryListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<LiveEn> lives = JsonUtil.fromJsonList(response, LiveEn.class);
        params.data = lives;
        mHost.notifyObserver(true, "live/history?index=%1$d&size=%2$d", params);
    }

}
