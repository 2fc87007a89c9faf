package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CommentAddErrorListener implements Response.ErrorListener {
    final HomeManager owner;
    final String comment;

    CommentAddErrorListener(HomeManager manager, String comment) {
        owner = manager;
        this.comment = comment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Failure hands observers the comment that was submitted, under the same action key as a
        // request.
        owner.notifyObserver(false, "comment/add", comment);
    }
}
