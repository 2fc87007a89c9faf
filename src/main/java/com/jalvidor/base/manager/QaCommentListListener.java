package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.lg.entity.LGCommentEn;

import java.util.ArrayList;

/**
 * Sends answerId with the parsed comments, so observers can match the list to the item they asked
 * about.
 */
class QaCommentListListener implements Response.Listener<String> {
    private final StudyApiManager mHost;
    private final long answerId;

    QaCommentListListener(StudyApiManager target, long answerId) {
        this.mHost = target;
        this.answerId = answerId;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<LGCommentEn> comments = JsonUtil.fromJsonList(response, LGCommentEn.class);
        mHost.notifyObserver(true, "qa/comment/list", new Object[]{answerId, comments});
    }
}
