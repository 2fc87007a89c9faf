package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Keeps answerId in the first slot even on failure, so observers can tell which list failed.
 * NULL_2 stands in for the comments.
 */
class QaCommentListErrorListener implements Response.ErrorListener {
    private final StudyApiManager mHost;
    private final long answerId;

    QaCommentListErrorListener(StudyApiManager target, long answerId) {
        this.mHost = target;
        this.answerId = answerId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mHost.notifyObserver(false, "qa/comment/list", new Object[]{answerId, BusinessManager.NULL_2});
    }
}
