/*
 * Reports a failed view-history delete request to the StudyApiManager's observers, with
 * "viewhistory/delete" as the action key and BusinessManager.NULL_2 as the payload.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class DeleteViewHistoryErrorListener implements Response.ErrorListener {
    final StudyApiManager manager;

    DeleteViewHistoryErrorListener(StudyApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyObserver(false, "viewhistory/delete", BusinessManager.NULL_2);
    }
}
