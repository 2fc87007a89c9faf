package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.LevelEn;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.lib.core.BusinessManager;

import java.util.ArrayList;

/**
 * Loads the level descriptions after lastItemId as LevelEn items; lastItemId is sent with every
 * notification.
 */
class LevelDescriptionListener implements Response.Listener<String> {
    final HomeManager host;
    final int lastItemId;

    LevelDescriptionListener(HomeManager homeManager, int lastItemId) {
        this.host = homeManager;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<LevelEn> beans = JsonUtil.fromJsonList(response, LevelEn.class);
        // A null list is reported as failure, and lastItemId stays ahead of the payload as on
        // success.
        if (beans != null) {
            this.host.notifyObserver(true, "wel/listLevelDescription", Integer.valueOf(this.lastItemId), beans);
        } else {
            this.host.notifyObserver(false, "wel/listLevelDescription", Integer.valueOf(this.lastItemId), BusinessManager.NULL_2);
        }
    }
}
