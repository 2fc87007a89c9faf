package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class FollowQuestionListErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;
    final String accountId;
    final long pageNo;

    FollowQuestionListErrorListener(StudyApiManager studyApiManager, String accountId, long pageNo) {
        repository = studyApiManager;
        this.accountId = accountId;
        this.pageNo = pageNo;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Mirrors the success payload order, with NULL_2 replacing the list, so a failed page can
        // be matched to its request.
        repository.notifyObserver(false, "question/listFollow", new Object[]{accountId, Long.valueOf(pageNo), BusinessManager.NULL_2});
    }
}
