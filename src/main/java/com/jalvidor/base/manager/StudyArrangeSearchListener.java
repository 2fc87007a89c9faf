/*
 * Parses the search response into a list of PlanItem, stores it in ApiResult.data and reports
 * success under the studyArrange/search key shared with its error listener, without checking the
 * list.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.entity.PlanItem;
import com.jalvidor.base.json.JsonUtil;

import java.util.ArrayList;

class StudyArrangeSearchListener implements Response.Listener<String> {
    private final StudyApiManager mHost;
    private final ApiResult params;

    StudyArrangeSearchListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<PlanItem> items = JsonUtil.fromJsonList(response, PlanItem.class);
        params.data = items;
        mHost.notifyObserver(true, "studyArrange/search", params);
    }
}
