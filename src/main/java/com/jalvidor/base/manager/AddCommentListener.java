package com.jalvidor.base.manager;

import com.android.volley.Response;

/**
 * On success, sends back the comment text captured at request time, not the response data.
 */
class AddCommentListener implements Response.Listener<String> {
    final String comment;
    final HomeManager host;

    AddCommentListener(HomeManager homeManager, String comment) {
        this.host = homeManager;
        this.comment = comment;
    }

    @Override
    public void onResponse(String data) {
        this.host.notifyObserver(true, "comment/add", this.comment);
    }
}
