/*
 * Parses the new-staff index response into a TaskEn, stores it in ApiResult.data and reports
 * success under new-staff/index without checking the parse result.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.TaskEn;

class NewStaffIndexListener implements Response.Listener<String> {

    private final StudyApiManager mHost;
    private final ApiResult params;

    NewStaffIndexListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onResponse(String response) {
        TaskEn taskEn = JsonUtil.fromJson2(response, TaskEn.class);
        params.data = taskEn;
        mHost.notifyObserver(true, "new-staff/index", params);
    }

}
