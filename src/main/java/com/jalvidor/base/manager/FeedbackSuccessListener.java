/*
 * Reports a successful feedback submission to HomeManager observers under userfeedback/add,
 * ignoring the response body and passing back the construction-time type.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;

class FeedbackSuccessListener implements Response.Listener<String> {

    final HomeManager owner;
    final String type;

    FeedbackSuccessListener(HomeManager owner, String type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onResponse(String response) {
        owner.notifyObserver(true, "userfeedback/add", type);
    }
}
