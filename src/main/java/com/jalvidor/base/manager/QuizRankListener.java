/*
 * Parses the quiz-rank response into an ExamRankEn and reports success only when parsing produced
 * an object.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.ExamRankEn;

class QuizRankListener implements Response.Listener<String> {
    private final StudyApiManager mHost;
    private final ApiResult params;

    QuizRankListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onResponse(String response) {
        ExamRankEn rankEn = JsonUtil.fromJson2(response, ExamRankEn.class);
        // data is set before the check, so a failure report also replaces any earlier data with
        // null.
        params.data = rankEn;
        if (rankEn != null) {
            mHost.notifyObserver(true, "plan/%1$s/solution/%2$s/quiz/%3$s/rank", params);
        } else {
            mHost.notifyObserver(false, "plan/%1$s/solution/%2$s/quiz/%3$s/rank", params);
        }
    }
}
