/*
 * Parses an assessment response body into a CourseChallengeEn, stores it in the caller's ApiResult
 * and reports the outcome to StudyApiManager under the same key AssessmentErrorListener uses.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.ui.course.entity.CourseChallengeEn;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

class AssessmentListener implements Response.Listener<String> {
    private final ApiResult params;
    private final StudyApiManager mHost;

    AssessmentListener(StudyApiManager target, ApiResult params) {
        this.mHost = target;
        this.params = params;
    }

    @Override
    public void onResponse(String response) {
        Gson gson = new Gson();
        // A null or empty body parses to null, which is stored and still reported as success.
        // Malformed JSON is reported as failure.
        CourseChallengeEn courseChallengeEn;
        try {
            // AssessmentTypeToken supplies the CourseChallengeEn type to Gson. JsonParseException
            // covers both malformed text and JSON whose shape does not fit that type.
            courseChallengeEn = gson.fromJson(response, new AssessmentTypeToken(this).getType());
        } catch (JsonParseException e) {
            mHost.notifyObserver(false, "plan/%1$d/solution/%2$d/course/%3$d/assessment", params);
            // Returning here leaves params.data untouched, so a failure report carries whatever
            // data the ApiResult already held.
            return;
        }
        params.data = courseChallengeEn;
        mHost.notifyObserver(true, "plan/%1$d/solution/%2$d/course/%3$d/assessment", params);
    }
}
