/*
 * Reports a failed guess-you-like request under optional-course/guess-you-like with
 * BusinessManager.NULL_2 as the payload. The success listener sends the same payload when the body
 * lacks an optionalCourses field.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class GuessYouLikeErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;

    GuessYouLikeErrorListener(StudyApiManager studyApiManager) {
        repository = studyApiManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        repository.notifyObserver(false, "optional-course/guess-you-like", BusinessManager.NULL_2);
    }
}
