package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Failure for question/listInvitees; the payload is BusinessManager.NULL_2.
 */
class QuestionInviteesErrorListener implements Response.ErrorListener {
    final StudyApiManager this$0;

    QuestionInviteesErrorListener(StudyApiManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.this$0.notifyObserver(false, "question/listInvitees", BusinessManager.NULL_2);
    }
}
