/*
 * Reports a successful account/signin to the HomeManager, passing the fromServer flag first and
 * then an ExpActionEn taken either from the response or from the result given at construction.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.ExpActionEn;
import com.jalvidor.base.json.JsonUtil;

class SigninListener implements Response.Listener<String> {
    final ExpActionEn cachedResult;
    final boolean fromServer;
    final HomeManager host;

    SigninListener(HomeManager homeManager, boolean fromServer, ExpActionEn expActionEn) {
        this.host = homeManager;
        this.fromServer = fromServer;
        this.cachedResult = expActionEn;
    }

    @Override
    public void onResponse(String response) {
        // When fromServer is true the body is parsed as ExpActionEn; otherwise the body is ignored
        // and cachedResult is sent instead.
        if (this.fromServer) {
            this.host.notifyObserver(true, "account/signin", Boolean.valueOf(this.fromServer), JsonUtil.fromJson2(response, ExpActionEn.class));
            return;
        }
        this.host.notifyObserver(true, "account/signin", Boolean.valueOf(this.fromServer), this.cachedResult);
    }
}
