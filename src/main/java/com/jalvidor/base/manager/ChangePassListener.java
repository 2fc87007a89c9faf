/*
 * On a change-password response, ignores the body and reports success for account/changePass to
 * the HomeManager, with BusinessManager.NULL_2 as payload.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.lib.core.BusinessManager;

class ChangePassListener implements Response.Listener<String> {
    final HomeManager host;

    ChangePassListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onResponse(String response) {
        this.host.notifyObserver(true, "account/changePass", BusinessManager.NULL_2);
    }
}
