/*
 * Parses the whole invitee-list response into a single LGInviteeEn with Gson and passes it to
 * observers as a success.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.lg.entity.LGInviteeEn;
import com.google.gson.Gson;

class QuestionInviteesSuccessListener implements Response.Listener<String> {
    final StudyApiManager manager;

    QuestionInviteesSuccessListener(StudyApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String string) {
        // Gson returns null for a null or empty body, and that null is still reported as success.
        this.manager.notifyObserver(true, "question/listInvitees", new Gson().fromJson(string, LGInviteeEn.class));
    }
}
