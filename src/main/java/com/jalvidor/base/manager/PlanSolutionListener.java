/*
 * Parses a plan-solution response into a StudyPlanItemEn, stores it in ApiResult.data and reports
 * success under the key shared with PlanSolutionErrorListener, without checking the parse result.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.StudyPlanItemEn;

class PlanSolutionListener implements Response.Listener<String> {
    private final StudyApiManager mHost;
    private final ApiResult params;

    PlanSolutionListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onResponse(String response) {
        StudyPlanItemEn planEn = JsonUtil.fromJson2(response, StudyPlanItemEn.class);
        params.data = planEn;
        mHost.notifyObserver(true, "plan/%1$s/solution/%2$s", params);
    }
}
