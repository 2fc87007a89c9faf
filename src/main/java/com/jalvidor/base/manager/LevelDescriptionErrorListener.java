package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Error callback for wel/listLevelDescription; the argument order matches the success listener:
 * levelId, then BusinessManager.NULL_2.
 */
class LevelDescriptionErrorListener implements Response.ErrorListener {
    final HomeManager host;
    final int levelId;

    LevelDescriptionErrorListener(HomeManager homeManager, int levelId) {
        this.host = homeManager;
        this.levelId = levelId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "wel/listLevelDescription", Integer.valueOf(this.levelId), BusinessManager.NULL_2);
    }
}
