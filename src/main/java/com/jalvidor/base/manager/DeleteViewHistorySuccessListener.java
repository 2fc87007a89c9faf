package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.lib.core.BusinessManager;

class DeleteViewHistorySuccessListener implements Response.Listener<String> {
    final StudyApiManager this$0;

    DeleteViewHistorySuccessListener(StudyApiManager this$0) {
        this.this$0 = this$0;
    }

    /**
     * The response body is ignored; any successful reply counts as a completed delete.
     */
    @Override
    public void onResponse(String string) {
        this.this$0.notifyObserver(true, "viewhistory/delete", BusinessManager.NULL_2);
    }
}
