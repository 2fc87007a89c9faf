package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.lg.entity.LGAnswerCommentEn;

import java.util.ArrayList;

/**
 * Tags the message list with the type and last item id so observers can match it.
 */
class PersonalMessageListSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final int type;
    final long lastItemId;

    PersonalMessageListSuccessListener(StudyApiManager studyApiManager, int type, long lastItemId) {
        repository = studyApiManager;
        this.type = type;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<LGAnswerCommentEn> list = JsonUtil.fromJsonList(response, LGAnswerCommentEn.class);
        // Unlike most list payloads here, type comes before the id: type, lastItemId, list.
        repository.notifyObserver(true, "personalSpace/message/list", new Object[]{Integer.valueOf(type), Long.valueOf(lastItemId), list});
    }
}
