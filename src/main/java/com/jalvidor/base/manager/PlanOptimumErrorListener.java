/*
 * Reports a failed optimum-exercise request under the plan/solution/quiz key and hands back the
 * caller's ApiResult unchanged. The VolleyError is not examined.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class PlanOptimumErrorListener implements Response.ErrorListener {
    private final StudyApiManager mHost;
    private final ApiResult params;

    PlanOptimumErrorListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mHost.notifyObserver(false, "plan/%1$s/solution/%2$s/quiz/%3$s/exercise/optimum", params);
    }
}
