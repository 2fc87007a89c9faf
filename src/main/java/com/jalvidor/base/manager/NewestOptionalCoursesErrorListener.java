/*
 * Turns a network failure of optional-course/newest into a failure notice and drops the
 * VolleyError. Only this listener reports failure for that key, because the success listener
 * reports success even when parsing yields null.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Failure for optional-course/newest; the payload is BusinessManager.NULL_2 rather than a list.
 */
class NewestOptionalCoursesErrorListener implements Response.ErrorListener {
    final StudyApiManager manager;

    NewestOptionalCoursesErrorListener(StudyApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyObserver(false, "optional-course/newest", BusinessManager.NULL_2);
    }
}
