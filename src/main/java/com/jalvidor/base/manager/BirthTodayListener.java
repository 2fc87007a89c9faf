package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.BlessingEn;
import com.jalvidor.lib.core.BusinessManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

/**
 * Deserializes today's blessing list; lastItemId is sent with every result, whether it succeeds
 * or fails.
 */
class BirthTodayListener implements Response.Listener<String> {
    final long lastItemId;
    final HomeManager host;

    BirthTodayListener(HomeManager homeManager, long lastItemId) {
        this.host = homeManager;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onResponse(String response) {
        List<BlessingEn> list;
        try {
            list = (List) new Gson().fromJson(response, new BirthTodayTypeToken(this).getType());
        } catch (JsonParseException e) {
            list = null;
        }
        // Gson returns null for an empty body, and that case is reported as failure with
        // lastItemId kept.
        if (list != null) {
            this.host.notifyObserver(true, "birthday/getBirthListToday", Long.valueOf(this.lastItemId), list);
        } else {
            this.host.notifyObserver(false, "birthday/getBirthListToday", Long.valueOf(this.lastItemId), BusinessManager.NULL_2);
        }
    }
}
