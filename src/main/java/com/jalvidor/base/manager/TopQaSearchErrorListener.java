/*
 * Reports a failed request for top question searches to observers, with BusinessManager.NULL_2 as
 * the payload.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class TopQaSearchErrorListener implements Response.ErrorListener {
    final StudyApiManager manager;

    TopQaSearchErrorListener(StudyApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyObserver(false, "qa/search/top", BusinessManager.NULL_2);
    }
}
