/*
 * On success, notifies observers under the plan/solution/quiz/exercise/optimum format key with the
 * ApiResult given at construction. The response body is never read.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;

class ExerciseOptimumSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final ApiResult target;

    ExerciseOptimumSuccessListener(StudyApiManager studyApiManager, ApiResult apiResult) {
        repository = studyApiManager;
        target = apiResult;
    }

    @Override
    public void onResponse(String response) {
        repository.notifyObserver(true, "plan/%1$s/solution/%2$s/quiz/%3$s/exercise/optimum", target);
    }
}
