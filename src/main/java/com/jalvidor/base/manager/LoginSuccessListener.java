/*
 * Success side of LoginManager.login: reads ticket, tenant id and optional alias from the JSON
 * reply, saves them with the tenant code and user name in one SharedPrefs commit that also marks
 * the user online, notifies observers, and then requests the log configuration.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;
import com.google.gson.JsonElement;

import java.util.Map;

class LoginSuccessListener implements Response.Listener<String> {
    final LoginManager loginManager;
    final String tenantCode;
    final String name;
    LoginSuccessListener(LoginManager loginManager, String tenantCode, String name) {
        this.loginManager = loginManager;
        this.tenantCode = tenantCode;
        this.name = name;
    }

    @Override
    public void onResponse(String response) {
        Map<String, JsonElement> map = JsonUtil.parseJsonMap(response);
        // "ticket" and "tenantId" are required; a missing one throws before anything is stored or
        // any observer is told.
        String ticket = map.get("ticket").getAsString();
        String tenantId = map.get("tenantId").getAsString();
        JsonElement alias = map.get("alias");
        // When no alias is returned, an empty string is stored, so an alias from an earlier login
        // is replaced.
        String aliasStr = "";
        if (alias != null) {
            aliasStr = alias.getAsString();
        }
        SharedPrefs.getInstance()
            .putDefaultString("ticket", ticket)
            .putDefaultString("tenantId", tenantId)
            .putDefaultString("alias",aliasStr)
            .putDefaultString("tenantCode", tenantCode)
            .putDefaultBoolean("key_isOnline", true)
            .putDefaultString("SHARE_Tenant", tenantCode)
            .putDefaultString("nameAndtenant", name + tenantCode)
            .commit();
        FLog.d("LoginProtocol", "login success");
        loginManager.notifyObserver(true, "certification/center/login", BusinessManager.NULL_2);
        FLog.requestLogConfig();  //登陆成功时，请求一次日志配置
    }
}
