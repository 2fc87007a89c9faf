package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;

import java.util.ArrayList;

/**
 * Tags the answer list with the account id and the last item id so observers can tell which page
 * arrived.
 */
class AccountAnswerListSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final String accountId;
    final long lastItemId;

    AccountAnswerListSuccessListener(StudyApiManager studyApiManager, String accountId, long lastItemId) {
        repository = studyApiManager;
        this.accountId = accountId;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<LGAnswerEn> list = JsonUtil.fromJsonList(response, LGAnswerEn.class);
        // Order is accountId, lastItemId, list.
        repository.notifyObserver(true, "qa/answer/listByAccountId", new Object[]{accountId, Long.valueOf(lastItemId), list});
    }
}
