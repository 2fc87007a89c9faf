/*
 * Reports a network failure of optional-course/list to StudyApiManager's observers and discards
 * the VolleyError. This is the only failure path for that key, since the success listener always
 * reports success.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Failure for optional-course/list; the payload is BusinessManager.NULL_2, not a list.
 */
class OptionalCoursesErrorListener implements Response.ErrorListener {
    final StudyApiManager manager;

    OptionalCoursesErrorListener(StudyApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyObserver(false, "optional-course/list", BusinessManager.NULL_2);
    }
}
