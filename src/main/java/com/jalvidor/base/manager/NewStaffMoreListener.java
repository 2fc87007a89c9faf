/*
 * Parses one page of new-staff tasks into a list of TaskEn, stores it in ApiResult.data and
 * reports success under the index-and-size key shared with NewStaffMoreErrorListener.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.TaskEn;

import java.util.ArrayList;

class NewStaffMoreListener implements Response.Listener<String> {

    private final StudyApiManager mHost;
    private final ApiResult params;

    NewStaffMoreListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<TaskEn> taskEns = JsonUtil.fromJsonList(response, TaskEn.class);
        params.data = taskEns;
        mHost.notifyObserver(true, "new-staff/more?index=%1$d&size=%2$d", params);
    }

}
