/*
 * Reports a failed question/listInvitees request to StudyApiManager's observers and discards the
 * VolleyError. Failure sends NULL_2, while success may send a null LGInviteeEn, so observers
 * should handle both.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Failure for question/listInvitees; the payload is BusinessManager.NULL_2.
 */
class QuestionInviteesErrorListener implements Response.ErrorListener {
    final StudyApiManager manager;

    QuestionInviteesErrorListener(StudyApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyObserver(false, "question/listInvitees", BusinessManager.NULL_2);
    }
}
