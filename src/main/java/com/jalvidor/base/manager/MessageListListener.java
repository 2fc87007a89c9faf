/*
 * Parses a successful message list into HomeMessageEn objects and notifies HomeManager observers.
 * The action key is the raw URL template, not the formatted index and size.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.home.entity.HomeMessageEn;
import com.jalvidor.base.json.JsonUtil;

import java.util.ArrayList;

class MessageListListener implements Response.Listener<String> {
    final HomeManager owner;

    MessageListListener(HomeManager manager) {
        owner = manager;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<HomeMessageEn> list = JsonUtil.fromJsonList(response, HomeMessageEn.class);
        owner.notifyObserver(true, "message?index=%1$d&size=%2$d", list);
    }
}
