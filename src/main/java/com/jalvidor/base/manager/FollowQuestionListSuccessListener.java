package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.lg.entity.LGQuestionFollowEn;

import java.util.ArrayList;

/**
 * Tags the followed-question list with the account id and the last item id so observers can
 * match it.
 */
class FollowQuestionListSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final String accountId;
    final long lastItemId;

    FollowQuestionListSuccessListener(StudyApiManager studyApiManager, String accountId, long lastItemId) {
        repository = studyApiManager;
        this.accountId = accountId;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<LGQuestionFollowEn> list = JsonUtil.fromJsonList(response, LGQuestionFollowEn.class);
        // Order matches the error listener: accountId, lastItemId, list.
        repository.notifyObserver(true, "question/listFollow", new Object[]{accountId, Long.valueOf(lastItemId), list});
    }
}
