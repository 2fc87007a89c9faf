package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.lg.entity.LGLastestSujectEn;

import java.util.ArrayList;

/**
 * Tags the latest-question list with the account id and the last item id so observers can
 * match it.
 */
class LatestQuestionListSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final String accountId;
    final long lastItemId;

    LatestQuestionListSuccessListener(StudyApiManager studyApiManager, String accountId, long lastItemId) {
        repository = studyApiManager;
        this.accountId = accountId;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<LGLastestSujectEn> list = JsonUtil.fromJsonList(response, LGLastestSujectEn.class);
        // Key is question/listByAccountId, not the answer list's key. Order is accountId,
        // lastItemId, list.
        repository.notifyObserver(true, "question/listByAccountId", new Object[]{accountId, Long.valueOf(lastItemId), list});
    }
}
