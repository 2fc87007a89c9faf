/*
 * When a request to mark messages as read fails, reports "ACT_PUT_MESSAGE_READ" as failed to the
 * HomeManager's observers. It passes back the message list given at construction, so observers
 * know which items the failed request covered.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

class MessageReadErrorListener implements Response.ErrorListener {

    final HomeManager protocol;
    final List messages;

    MessageReadErrorListener(final HomeManager protocol, final List messages) {
        this.protocol = protocol;
        this.messages = messages;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        protocol.notifyObserver(false, "ACT_PUT_MESSAGE_READ", messages);
    }
}
