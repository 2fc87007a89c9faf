/*
 * Parses a page of live entries into ApiResult.data and reports success. It then raises the stored
 * max_live_id preference when the page holds a higher id.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.LiveEn;

import java.util.Iterator;
import java.util.List;

class LiveListListener implements Response.Listener<String> {
    private final StudyApiManager mHost;
    private final ApiResult params;

    LiveListListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onResponse(String response) {
        List<LiveEn> lives = JsonUtil.fromJsonList(response, LiveEn.class);
        params.data = lives;
        // The notification comes before the preference write, so a failure in that write cannot
        // change the result already reported.
        mHost.notifyObserver(true, "live?index=%1$d&size=%2$d", params);
        try {
            //保存最新的直播ID
            if (lives != null) {
                long storedMaxId = SharedPrefs.getInstance().getLong("max_live_id", 0L);
                long maxId = storedMaxId;
                Iterator<LiveEn> it = lives.iterator();
                while (it.hasNext()) {
                    LiveEn item = it.next();
                    // The scan starts from the stored value. For example, stored 40 with ids 35,
                    // 52 and 48 gives a maxId of 52.
                    maxId = item.getId() > maxId ? item.getId() : maxId;
                }
                // Writing only on an increase keeps the stored id from moving down and skips the
                // write for an empty or older page.
                if (maxId > storedMaxId) {
                    SharedPrefs.getInstance().putLong("max_live_id", maxId).commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
