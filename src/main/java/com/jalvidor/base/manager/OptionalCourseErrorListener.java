/*
 * Reports a failed optional-course search with BusinessManager.NULL_2 as the payload. No search
 * key is held here, so the failure report carries no query.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class OptionalCourseErrorListener implements Response.ErrorListener {
    private final StudyApiManager mHost;

    OptionalCourseErrorListener(StudyApiManager target) {
        this.mHost = target;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mHost.notifyObserver(false, "optional-course/search-newest-by-name", BusinessManager.NULL_2);
    }
}
