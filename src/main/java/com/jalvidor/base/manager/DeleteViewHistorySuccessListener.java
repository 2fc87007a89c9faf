/*
 * Reports a completed view-history delete to the manager's observers. The response body is
 * ignored, and the payload is BusinessManager.NULL_2, as on failure.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.lib.core.BusinessManager;

class DeleteViewHistorySuccessListener implements Response.Listener<String> {
    final StudyApiManager manager;

    DeleteViewHistorySuccessListener(StudyApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String string) {
        this.manager.notifyObserver(true, "viewhistory/delete", BusinessManager.NULL_2);
    }
}
