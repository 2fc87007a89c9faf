package com.jalvidor.base.manager;

import android.util.Pair;

import com.android.volley.k;
import com.android.volley.s;
import com.android.volley.toolbox.h;
import com.android.volley.y;
import com.jalvidor.lib.log.FLog;

import org.json.JSONObject;

class LoginErrorListener implements s {
    final LoginManager loginManager;
    final int type;
    LoginErrorListener(LoginManager loginManager, int type) {
        this.loginManager = loginManager;
        this.type = type;
    }

    @Override
    public void a(y error) {
        // Stays 0 when the error body cannot be read or parsed, or has no errorCode.
        int errorCode = 0;
        k response = error.a;
        try {
            String responseStr = new String(response.b,h.a(response.c));
            JSONObject resultJson = new JSONObject(responseStr);
            errorCode = resultJson.optInt("errorCode",0);
        } catch (Exception e) {
            FLog.e("LoginProtocol", e, "reqLogin");
        }

        FLog.d("LoginProtocol", "login fail");

        // Observers receive the pair (type, errorCode), e.g. (2, 0) for type 2 when the body gave
        // no code.
        loginManager.notifyObserver(
            false,
            "certification/center/login",
            new Pair<Integer, Integer>(new Integer(type), new Integer(errorCode)));
    }
}
