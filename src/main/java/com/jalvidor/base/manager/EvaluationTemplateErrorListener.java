/*
 * Reports a failed template request under evaluation/get-template with BusinessManager.NULL_2 as
 * the payload, since this listener holds no request data to send back.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class EvaluationTemplateErrorListener implements Response.ErrorListener {
    private final StudyApiManager mHost;

    EvaluationTemplateErrorListener(StudyApiManager target) {
        mHost = target;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mHost.notifyObserver(false, "evaluation/get-template", BusinessManager.NULL_2);
    }
}
