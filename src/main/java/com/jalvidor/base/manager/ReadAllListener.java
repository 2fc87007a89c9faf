/*
 * On a successful read-all, notifies HomeManager observers, then sends a "message/badge" success
 * with 0 directly instead of fetching the count again.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.lib.core.BusinessManager;

class ReadAllListener implements Response.Listener<String> {
    final HomeManager owner;

    ReadAllListener(HomeManager manager) {
        owner = manager;
    }

    @Override
    public void onResponse(String response) {
        owner.notifyObserver(true, "message/read-all", BusinessManager.NULL);
        owner.notifyObserver(true, "message/badge", 0);
    }
}
