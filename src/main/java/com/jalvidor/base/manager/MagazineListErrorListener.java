/*
 * Reports a failed magazine list request to observers with BusinessManager.NULL_2 as the payload,
 * under "magazine/list".
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class MagazineListErrorListener implements Response.ErrorListener {
    final StudyApiManager manager;

    MagazineListErrorListener(StudyApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyObserver(false, "magazine/list", BusinessManager.NULL_2);
    }
}
