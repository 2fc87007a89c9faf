/*
 * Reports a failed message list request to HomeManager observers with BusinessManager.NULL, keyed
 * by the unformatted "message?index=%1$d&size=%2$d" template that the success path also uses.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class MessageListErrorListener implements Response.ErrorListener {
    final HomeManager owner;

    MessageListErrorListener(HomeManager manager) {
        owner = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyObserver(false, "message?index=%1$d&size=%2$d", BusinessManager.NULL);
    }
}
