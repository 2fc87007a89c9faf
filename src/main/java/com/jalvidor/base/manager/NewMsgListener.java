/*
 * Parses the new-message status response into a NewMessageStatus and reports it to the HomeManager
 * under announcement/hasNewMsg.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.NewMessageStatus;
import com.jalvidor.base.json.JsonUtil;

class NewMsgListener implements Response.Listener<String> {
    final HomeManager host;

    NewMsgListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onResponse(String response) {
        NewMessageStatus entity = JsonUtil.fromJson2(response, NewMessageStatus.class);
        // Always reported as success, even when fromJson2 yields null, so observers must handle a
        // null NewMessageStatus.
        this.host.notifyObserver(true, "announcement/hasNewMsg", entity);
    }
}
