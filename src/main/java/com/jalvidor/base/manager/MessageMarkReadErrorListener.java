/*
 * Reports a failed mark-as-read request to HomeManager observers, returning the same message list
 * that was sent so observers know which messages the failure concerns.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

class MessageMarkReadErrorListener implements Response.ErrorListener {
    final HomeManager owner;
    final List messages;

    MessageMarkReadErrorListener(HomeManager manager, List messages) {
        owner = manager;
        this.messages = messages;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyObserver(false, "message/%1$s", messages);
    }
}
