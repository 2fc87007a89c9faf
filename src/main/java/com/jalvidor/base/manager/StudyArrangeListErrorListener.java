/*
 * Reports a failed study-arrangement list request with BusinessManager.NULL_2 as the payload,
 * since no request parameters are held to send back.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class StudyArrangeListErrorListener implements Response.ErrorListener {
    private final StudyApiManager mTarget;

    StudyArrangeListErrorListener(StudyApiManager target) {
        mTarget = target;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mTarget.notifyObserver(false, "studyArrange/index/list", BusinessManager.NULL_2);
    }
}
