/*
 * Reads the url and status fields from the response into the caller's ApiResult and reports
 * success. When parseStringMap returns null, it reports failure instead.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;

import java.util.Map;

class LiveUrlListener implements Response.Listener<String> {
    private final StudyApiManager mHost;
    private final ApiResult params;

    LiveUrlListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onResponse(String response) {
        Map<String, String> arr = JsonUtil.parseStringMap(response);
        if (arr != null) {
            String url = arr.get("url");
            String status = arr.get("status");
            // Missing keys give null, so a success can carry a null url. The status travels in the
            // message field.
            params.data = url;
            params.message = status;
            mHost.notifyObserver(true, "live/%1$d/url?room_uuid=%2$s", params);
        } else {
            mHost.notifyObserver(false, "live/%1$d/url?room_uuid=%2$s", params);
        }
    }

}
