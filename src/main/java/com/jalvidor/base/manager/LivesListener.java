/*
 * Stores a parsed page of LiveEn in ApiResult.data and reports success under the /lives key.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.LiveEn;

import java.util.List;

class LivesListener implements Response.Listener<String> {
    private final ApiResult params;
    private final StudyApiManager mHost;

    LivesListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onResponse(String response) {
        List<LiveEn> lives = JsonUtil.fromJsonList(response, LiveEn.class);
        params.data = lives;
        // success becomes true only for a page of 20 or more items: 20 sets it, while 19 leaves it
        // as it was. It is never reset to false here.
        if (lives != null && lives.size() >= 20) {
            params.success = true;
        }
        mHost.notifyObserver(true, "/lives?index=%1$s&size=%2$d&type=%3$s", params);
    }
}
