package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Network failure for magazine/list; same payload as a null parse result.
 */
class MagazineListErrorListener implements Response.ErrorListener {
    final StudyApiManager this$0;

    MagazineListErrorListener(StudyApiManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.this$0.notifyObserver(false, "magazine/list", BusinessManager.NULL_2);
    }
}
