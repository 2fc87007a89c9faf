/*
 * On a take-welfare response, ignores the body and reports success to the HomeManager with the
 * ExpActionEn supplied when the request was built.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.ExpActionEn;

class TakeWelfareListener implements Response.Listener<String> {
    final ExpActionEn welfareInfo;
    final HomeManager host;

    TakeWelfareListener(HomeManager homeManager, ExpActionEn expActionEn) {
        this.host = homeManager;
        this.welfareInfo = expActionEn;
    }

    @Override
    public void onResponse(String response) {
        this.host.notifyObserver(true, "everydayTask/takeWelfare", this.welfareInfo);
    }
}
