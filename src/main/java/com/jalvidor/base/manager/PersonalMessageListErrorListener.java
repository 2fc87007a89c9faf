package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class PersonalMessageListErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;
    final int type;
    final long lastItemId;

    PersonalMessageListErrorListener(StudyApiManager studyApiManager, int type, long lastItemId) {
        repository = studyApiManager;
        this.type = type;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Same type, lastItemId order as on success, with NULL_2 replacing the list, so a failed
        // page can still be matched.
        repository.notifyObserver(false, "personalSpace/message/list", new Object[]{Integer.valueOf(type), Long.valueOf(lastItemId), BusinessManager.NULL_2});
    }
}
