/*
 * Turns a failed login request into an observer notification whose payload pairs the login type
 * passed to LoginManager.login with an error code read from the JSON error body. The type is kept
 * at construction because the VolleyError carries no request parameters.
 */
package com.jalvidor.base.manager;

import android.util.Pair;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.VolleyError;
import com.jalvidor.lib.log.FLog;

import org.json.JSONObject;

class LoginErrorListener implements Response.ErrorListener {
    final LoginManager loginManager;
    final int type;
    LoginErrorListener(LoginManager loginManager, int type) {
        this.loginManager = loginManager;
        this.type = type;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Stays 0 when there is no network response (the dereference below then throws), the body
        // is not JSON, or it lacks "errorCode"; each case is caught and logged. A body
        // {"errorCode":1002} yields 1002.
        int errorCode = 0;
        NetworkResponse response = error.networkResponse;
        try {
            String responseStr = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
            JSONObject resultJson = new JSONObject(responseStr);
            errorCode = resultJson.optInt("errorCode",0);
        } catch (Exception e) {
            FLog.e("LoginProtocol", e, "reqLogin");
        }

        FLog.d("LoginProtocol", "login fail");

        loginManager.notifyObserver(
            false,
            "certification/center/login",
            new Pair<Integer, Integer>(new Integer(type), new Integer(errorCode)));
    }
}
