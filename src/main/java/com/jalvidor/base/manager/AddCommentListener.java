package com.jalvidor.base.manager;

import com.android.volley.Response;

/**
 * On success, sends back the announcement id captured at request time, not the response data.
 */
class AddCommentListener implements Response.Listener<String> {
    final String announcementId;
    final HomeManager host;

    AddCommentListener(HomeManager homeManager, String announcementId) {
        this.host = homeManager;
        this.announcementId = announcementId;
    }

    @Override
    public void onResponse(String data) {
        this.host.notifyObserver(true, "comment/add", this.announcementId);
    }
}
