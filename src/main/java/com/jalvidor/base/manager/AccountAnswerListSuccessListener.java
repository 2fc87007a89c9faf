package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;

import java.util.ArrayList;

/**
 * Tags the answer list with the account id and page number so observers can tell which page
 * arrived.
 */
class AccountAnswerListSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final String accountId;
    final long pageNo;

    AccountAnswerListSuccessListener(StudyApiManager studyApiManager, String accountId, long pageNo) {
        repository = studyApiManager;
        this.accountId = accountId;
        this.pageNo = pageNo;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<LGAnswerEn> list = JsonUtil.fromJsonList(response, LGAnswerEn.class);
        // Order is accountId, pageNo, list.
        repository.notifyObserver(true, "qa/answer/listByAccountId", new Object[]{accountId, Long.valueOf(pageNo), list});
    }
}
