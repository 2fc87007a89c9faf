/*
 * On an unbind-email response, ignores the body and reports success for account/unbindEmail to the
 * HomeManager, with BusinessManager.NULL_2 as payload.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.lib.core.BusinessManager;

class UnbindEmailListener implements Response.Listener<String> {
    final HomeManager host;

    UnbindEmailListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onResponse(String response) {
        this.host.notifyObserver(true, "account/unbindEmail", BusinessManager.NULL_2);
    }
}
