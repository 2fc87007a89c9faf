/*
 * Handles a failed badge request by telling the HomeManager's observers that "message/badge"
 * failed, with a badge count of 0.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BadgeErrorListener implements Response.ErrorListener {

    final HomeManager protocol;

    BadgeErrorListener(final HomeManager protocol) {
        this.protocol = protocol;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        protocol.notifyObserver(false, "message/badge", Integer.valueOf(0));
    }
}
