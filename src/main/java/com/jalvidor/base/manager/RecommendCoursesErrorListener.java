/*
 * Reports a failed request for recommended optional courses to observers, with
 * BusinessManager.NULL_2 as the payload instead of any course data.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class RecommendCoursesErrorListener implements Response.ErrorListener {
    final StudyApiManager manager;

    RecommendCoursesErrorListener(StudyApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyObserver(false, "optional-course/recommend", BusinessManager.NULL_2);
    }
}
