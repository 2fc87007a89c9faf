package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Failure counterpart of the recommend listener; sends BusinessManager.NULL_2 instead of the
 * two-element array.
 */
class RecommendCoursesErrorListener implements Response.ErrorListener {
    final StudyApiManager this$0;

    RecommendCoursesErrorListener(StudyApiManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.this$0.notifyObserver(false, "optional-course/recommend", BusinessManager.NULL_2);
    }
}
