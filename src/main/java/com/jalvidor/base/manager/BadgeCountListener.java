package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.lib.log.FLog;

import org.json.JSONException;
import org.json.JSONObject;

class BadgeCountListener implements Response.Listener<String> {

    final HomeManager protocol;

    BadgeCountListener(final HomeManager protocol) {
        this.protocol = protocol;
    }

    @Override
    public void onResponse(String response) {
        try {
            // If the body is not JSON or has no integer badge field, the error is logged and
            // observers are told the request failed.
            JSONObject jsonobj = new JSONObject(response);
            int badge = jsonobj.getInt("badge");
            FLog.d("AccountProtocol", "resp badgeCount=" + badge);
            // The stored count is updated before observers are told, so anyone reading
            // BadgeManager in the callback sees the new value.
            BadgeManager mgr = (BadgeManager) ElnApplication.getInstance().getAppRuntime().getManager(8);
            mgr.setBadgeCount(badge);
            protocol.notifyObserver(true, "message/badge", Integer.valueOf(badge));
        } catch (JSONException e) {
            FLog.d("AccountProtocol", "resp badge exception");
            e.printStackTrace();
            protocol.notifyObserver(false, "message/badge", Integer.valueOf(0));
        }
    }
}
