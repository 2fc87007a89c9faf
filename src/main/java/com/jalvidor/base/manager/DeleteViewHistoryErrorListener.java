package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Failure for viewhistory/delete; the payload matches success, so only the flag tells the outcomes
 * apart.
 */
class DeleteViewHistoryErrorListener implements Response.ErrorListener {
    final StudyApiManager this$0;

    DeleteViewHistoryErrorListener(StudyApiManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.this$0.notifyObserver(false, "viewhistory/delete", BusinessManager.NULL_2);
    }
}
