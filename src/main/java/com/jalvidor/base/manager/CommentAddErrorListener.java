package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CommentAddErrorListener implements Response.ErrorListener {
    final HomeManager owner;
    final String announcementId;

    CommentAddErrorListener(HomeManager manager, String announcementId) {
        owner = manager;
        this.announcementId = announcementId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Failure hands observers the id of the announcement that was commented on, under the same
        // action key as a request.
        owner.notifyObserver(false, "comment/add", announcementId);
    }
}
