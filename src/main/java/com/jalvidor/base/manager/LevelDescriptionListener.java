package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.LevelEn;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.lib.core.BusinessManager;

import java.util.ArrayList;

/**
 * Loads the level descriptions for levelId as LevelEn items; levelId is sent with every
 * notification.
 */
class LevelDescriptionListener implements Response.Listener<String> {
    final HomeManager host;
    final int levelId;

    LevelDescriptionListener(HomeManager homeManager, int levelId) {
        this.host = homeManager;
        this.levelId = levelId;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<LevelEn> beans = JsonUtil.fromJsonList(response, LevelEn.class);
        // A null list is reported as failure, and levelId stays ahead of the payload as on
        // success.
        if (beans != null) {
            this.host.notifyObserver(true, "wel/listLevelDescription", Integer.valueOf(this.levelId), beans);
        } else {
            this.host.notifyObserver(false, "wel/listLevelDescription", Integer.valueOf(this.levelId), BusinessManager.NULL_2);
        }
    }
}
