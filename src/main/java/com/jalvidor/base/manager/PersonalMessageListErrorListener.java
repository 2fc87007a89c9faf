package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class PersonalMessageListErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;
    final int pageNo;
    final long userId;

    PersonalMessageListErrorListener(StudyApiManager studyApiManager, int pageNo, long userId) {
        repository = studyApiManager;
        this.pageNo = pageNo;
        this.userId = userId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Same pageNo, userId order as on success, with NULL_2 replacing the list, so a failed
        // page can still be matched.
        repository.notifyObserver(false, "personalSpace/message/list", new Object[]{Integer.valueOf(pageNo), Long.valueOf(userId), BusinessManager.NULL_2});
    }
}
