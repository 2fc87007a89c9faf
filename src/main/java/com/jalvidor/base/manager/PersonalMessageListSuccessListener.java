package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.lg.entity.LGAnswerCommentEn;

import java.util.ArrayList;

/**
 * Tags the message list with the page and user id so observers can match it.
 */
class PersonalMessageListSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final int pageNo;
    final long userId;

    PersonalMessageListSuccessListener(StudyApiManager studyApiManager, int pageNo, long userId) {
        repository = studyApiManager;
        this.pageNo = pageNo;
        this.userId = userId;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<LGAnswerCommentEn> list = JsonUtil.fromJsonList(response, LGAnswerCommentEn.class);
        // Unlike most list payloads here, pageNo comes before the id: pageNo, userId, list.
        repository.notifyObserver(true, "personalSpace/message/list", new Object[]{Integer.valueOf(pageNo), Long.valueOf(userId), list});
    }
}
