/*
 * Reports a failed newest-by-classification search with BusinessManager.NULL_2 as the payload. It
 * has no classification slot, unlike the two-slot payload of the success listener.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class NewestByClassificationErrorListener implements Response.ErrorListener {
    final StudyApiManager manager;

    NewestByClassificationErrorListener(StudyApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyObserver(false, "optional-course/search-newest-by-classification", BusinessManager.NULL_2);
    }
}
