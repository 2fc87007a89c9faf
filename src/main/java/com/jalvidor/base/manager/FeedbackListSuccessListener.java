/*
 * Turns a successful feedback list response into an observer notification under
 * userfeedback/listFeedBackByCreateBy, with a payload of lastItemId followed by the parsed
 * FeedbackEn list.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.activity.FeedbackHistoryActivity;
import com.jalvidor.lib.core.BusinessManager;

import java.util.ArrayList;

class FeedbackListSuccessListener implements Response.Listener<String> {

    final HomeManager owner;
    final long lastItemId;

    FeedbackListSuccessListener(HomeManager owner, long lastItemId) {
        this.owner = owner;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<FeedbackHistoryActivity.FeedbackEn> list = JsonUtil.fromJsonList(response, FeedbackHistoryActivity.FeedbackEn.class);
        // A null parse result still notifies with a true flag, but BusinessManager.NULL_2 sits
        // where the list would be, so observers must check the second element.
        if (list != null) {
            owner.notifyObserver(true, "userfeedback/listFeedBackByCreateBy", new Object[]{lastItemId, list});
        } else {
            owner.notifyObserver(true, "userfeedback/listFeedBackByCreateBy", new Object[]{lastItemId, BusinessManager.NULL_2});
        }
    }
}
