/*
 * Turns a Volley failure of the level description request into a failed notification to the
 * HomeManager, dropping the error details.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Error callback for wel/listLevelDescription; the argument order matches the success listener:
 * lastItemId, then BusinessManager.NULL_2.
 */
class LevelDescriptionErrorListener implements Response.ErrorListener {
    final HomeManager host;
    /**
     * Id of the last item already loaded, copied from the request so observers can tie this
     * failure to the page they asked for.
     */
    final int lastItemId;

    LevelDescriptionErrorListener(HomeManager homeManager, int lastItemId) {
        this.host = homeManager;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "wel/listLevelDescription", Integer.valueOf(this.lastItemId), BusinessManager.NULL_2);
    }
}
