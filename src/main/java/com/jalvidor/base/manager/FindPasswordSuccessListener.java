/*
 * Success side of LoginManager.findPassword: parses the JSON reply, stores the returned ticket and
 * tenant id with the tenant code captured when the request was built, then notifies observers. The
 * preferences are committed before the notification, so an observer reacting to success can
 * already read them.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.lib.core.BusinessManager;
import com.google.gson.JsonElement;

import java.util.Map;

class FindPasswordSuccessListener implements Response.Listener<String> {
    final LoginManager loginManager;
    final String tenantCode;
    FindPasswordSuccessListener(LoginManager loginManager, String tenantCode) {
        this.loginManager = loginManager;
        this.tenantCode = tenantCode;
    }

    @Override
    public void onResponse(String response) {
        Map<String, JsonElement> map = JsonUtil.parseJsonMap(response);
        // Both "tenantId" and "ticket" must be present; if either is missing, get returns null and
        // the call throws, so nothing is stored and no observer is told.
        String tenantId = map.get("tenantId").getAsString();
        String ticket = map.get("ticket").getAsString();
        SharedPrefs.getInstance()
            .putDefaultString("ticket", ticket)
            .putDefaultString("tenantId", tenantId)
            .putDefaultString("tenantCode", tenantCode)
            .commit();
        loginManager.notifyObserver(true, "findPwdByMobile", BusinessManager.NULL_2);
    }
}
