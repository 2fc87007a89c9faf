package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.lg.entity.LGAccountCommentEn;

import java.util.ArrayList;

/**
 * Sends accountId and lastItemId, in that order, ahead of the parsed comments, so observers can
 * check that the list belongs to the account and page they requested.
 */
class QaCommentByAccountListener implements Response.Listener<String> {
    private final StudyApiManager mHost;
    private final String accountId;
    private final long lastItemId;

    QaCommentByAccountListener(StudyApiManager target, String accountId, long lastItemId) {
        this.mHost = target;
        this.accountId = accountId;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<LGAccountCommentEn> comments = JsonUtil.fromJsonList(response, LGAccountCommentEn.class);
        mHost.notifyObserver(true, "qa/comment/listByAccountId",
                new Object[]{accountId, lastItemId, comments});
    }
}
