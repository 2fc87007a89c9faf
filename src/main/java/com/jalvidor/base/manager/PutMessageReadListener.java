/*
 * After a put-read request succeeds, notifies HomeManager observers under "ACT_PUT_MESSAGE_READ"
 * with the given message list. It then refreshes the badge through fetchMessageBadge.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;

import java.util.List;

class PutMessageReadListener implements Response.Listener<String> {
    final HomeManager owner;
    final List messages;

    PutMessageReadListener(HomeManager manager, List messages) {
        owner = manager;
        this.messages = messages;
    }

    @Override
    public void onResponse(String response) {
        owner.notifyObserver(true, "ACT_PUT_MESSAGE_READ", messages);
        owner.fetchMessageBadge();
    }
}
