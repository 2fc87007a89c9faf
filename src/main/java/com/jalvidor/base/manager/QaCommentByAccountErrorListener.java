/*
 * Reports a failed account comment-list request with accountId, lastItemId and
 * BusinessManager.NULL_2. It keeps the slot order of QaCommentByAccountListener so observers can
 * tell which page failed.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class QaCommentByAccountErrorListener implements Response.ErrorListener {
    private final StudyApiManager mHost;
    private final String accountId;
    private final long lastItemId;

    QaCommentByAccountErrorListener(StudyApiManager target, String accountId, long lastItemId) {
        this.mHost = target;
        this.accountId = accountId;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // lastItemId arrives in the array boxed as a Long.
        mHost.notifyObserver(false, "qa/comment/listByAccountId", new Object[]{accountId, lastItemId, BusinessManager.NULL_2});
    }
}
