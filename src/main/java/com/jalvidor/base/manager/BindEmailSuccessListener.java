/*
 * On a bind-email response, ignores the body and reports success for account/bindEmail to the
 * HomeManager, with BusinessManager.NULL_2 as payload.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.lib.core.BusinessManager;

class BindEmailSuccessListener implements Response.Listener<String> {
    final HomeManager host;

    BindEmailSuccessListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onResponse(String response) {
        this.host.notifyObserver(true, "account/bindEmail", BusinessManager.NULL_2);
    }
}
