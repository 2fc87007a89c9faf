/*
 * Decodes a page of questions into LGProblemEn objects and reports it under question/list, tagged
 * with the lastItemId and isRefresh values the request was built with.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.core.BusinessManager;

import java.util.List;

class QuestionListSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final long lastItemId;
    final boolean isRefresh;

    QuestionListSuccessListener(StudyApiManager studyApiManager, long lastItemId, boolean isRefresh) {
        repository = studyApiManager;
        this.lastItemId = lastItemId;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onResponse(String response) {
        List<LGProblemEn> list = JsonUtil.fromJsonList(response, LGProblemEn.class);
        // A response that decodes to null or to no items is reported as lastItemId, isRefresh,
        // BusinessManager.NULL_2 with the flag still true. That is the same shape the error
        // listener sends, so only the flag separates an empty page from a failure.
        if (list != null && list.size() > 0) {
            repository.notifyObserver(true, "question/list", new Object[]{lastItemId, isRefresh, list});
        } else {
            repository.notifyObserver(true, "question/list", new Object[]{lastItemId, isRefresh, BusinessManager.NULL_2});
        }
    }
}
