/*
 * Reports a failed feedback submission by notifying HomeManager observers under userfeedback/add
 * with a false flag, passing back the type given at construction as payload.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FeedbackErrorListener implements Response.ErrorListener {

    final HomeManager owner;
    final String type;

    FeedbackErrorListener(HomeManager owner, String type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyObserver(false, "userfeedback/add", type);
    }
}
