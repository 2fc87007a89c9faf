/*
 * Handles a failed account answer-list request by notifying StudyApiManager observers under the
 * qa/answer/listByAccountId key with the false flag. The payload keeps the success listener's
 * accountId, lastItemId, result order, with BusinessManager.NULL_2 in the result slot.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class AccountAnswerListErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;
    final String accountId;
    final long lastItemId;

    AccountAnswerListErrorListener(StudyApiManager studyApiManager, String accountId, long lastItemId) {
        repository = studyApiManager;
        this.accountId = accountId;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        repository.notifyObserver(false, "qa/answer/listByAccountId", new Object[]{accountId, Long.valueOf(lastItemId), BusinessManager.NULL_2});
    }
}
