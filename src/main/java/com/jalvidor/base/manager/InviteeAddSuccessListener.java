/*
 * Reports the invitee count from the response's "cnt" field after adding invitees.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class InviteeAddSuccessListener implements Response.Listener<String> {
    final StudyApiManager manager;

    InviteeAddSuccessListener(StudyApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String string) {
        try {
            // optInt returns 0 when "cnt" is absent or not numeric, and that still counts as
            // success.
            this.manager.notifyObserver(true, "question/addInvitee", Integer.valueOf(new JSONObject(string).optInt("cnt", 0)));
        } catch (JSONException e) {
            e.printStackTrace();
            // Only a body that is not a JSON object reaches here; it is reported as a failure with
            // count 0.
            this.manager.notifyObserver(false, "question/addInvitee", Integer.valueOf(0));
        }
    }
}
