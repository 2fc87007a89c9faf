/*
 * After messages are marked read, notifies HomeManager observers with the same message list. It
 * then asks HomeManager to fetch the message badge so the count reflects the change.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;

import java.util.List;

class MessageMarkReadListener implements Response.Listener<String> {
    final HomeManager owner;
    final List messages;

    MessageMarkReadListener(HomeManager manager, List messages) {
        owner = manager;
        this.messages = messages;
    }

    @Override
    public void onResponse(String response) {
        owner.notifyObserver(true, "message/%1$s", messages);
        owner.fetchMessageBadge();
    }
}
