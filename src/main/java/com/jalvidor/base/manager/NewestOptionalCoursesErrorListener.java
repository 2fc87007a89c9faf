package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Failure for optional-course/newest; the payload is BusinessManager.NULL_2 rather than a list.
 */
class NewestOptionalCoursesErrorListener implements Response.ErrorListener {
    final StudyApiManager this$0;

    NewestOptionalCoursesErrorListener(StudyApiManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.this$0.notifyObserver(false, "optional-course/newest", BusinessManager.NULL_2);
    }
}
