/*
 * Decodes a quiz into an ExamEn, stores it in the shared ApiResult and notifies observers under
 * the plan/solution/quiz format key with that ApiResult.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.ExamEn;

class QuizLoadSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final ApiResult target;

    QuizLoadSuccessListener(StudyApiManager studyApiManager, ApiResult apiResult) {
        repository = studyApiManager;
        target = apiResult;
    }

    @Override
    public void onResponse(String response) {
        ExamEn en = JsonUtil.fromJson2(response, ExamEn.class);
        target.data = en;
        // A body that does not decode to an ExamEn is reported with the false flag even though the
        // HTTP call succeeded. The data field is assigned first either way, so it is null in that
        // case.
        if (en != null) {
            repository.notifyObserver(true, "plan/%1$s/solution/%2$s/quiz/%3$s", target);
        } else {
            repository.notifyObserver(false, "plan/%1$s/solution/%2$s/quiz/%3$s", target);
        }
    }
}
