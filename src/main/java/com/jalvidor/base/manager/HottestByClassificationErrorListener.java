/*
 * Turns any failed hottest-by-classification search into one failure notice for the manager's
 * observers.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Failure for the hottest-by-classification search; only BusinessManager.NULL_2 is sent, without
 * the classification.
 */
class HottestByClassificationErrorListener implements Response.ErrorListener {
    final StudyApiManager manager;

    HottestByClassificationErrorListener(StudyApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The success payload is a two-element array, but this one is the bare NULL_2, so
        // observers must check the flag before casting.
        this.manager.notifyObserver(false, "optional-course/search-hottest-by-classification", BusinessManager.NULL_2);
    }
}
