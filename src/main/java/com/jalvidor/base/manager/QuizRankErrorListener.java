/*
 * Reports a failed quiz-rank request under the rank key shared with QuizRankListener and passes
 * the caller's ApiResult back unchanged.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class QuizRankErrorListener implements Response.ErrorListener {
    private final StudyApiManager mHost;
    private final ApiResult params;

    QuizRankErrorListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mHost.notifyObserver(false, "plan/%1$s/solution/%2$s/quiz/%3$s/rank", params);
    }
}
