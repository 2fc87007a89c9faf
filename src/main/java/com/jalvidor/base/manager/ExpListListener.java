package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.ExpItemEn;
import com.jalvidor.lib.core.BusinessManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

/**
 * Reads the experience list page after lastItemId through Gson, using ExpListTypeToken to supply
 * the generic element type.
 */
class ExpListListener implements Response.Listener<String> {
    final HomeManager host;
    final int lastItemId;

    ExpListListener(HomeManager homeManager, int lastItemId) {
        this.host = homeManager;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onResponse(String response) {
        List<ExpItemEn> list;
        try {
            list = (List) new Gson().fromJson(response, new ExpListTypeToken(this).getType());
        } catch (JsonParseException e) {
            list = null;
        }
        // Gson returns null for an empty body; that case is reported as failure with lastItemId
        // kept.
        if (list != null) {
            this.host.notifyObserver(true, "wel/getExpList", Integer.valueOf(this.lastItemId), list);
        } else {
            this.host.notifyObserver(false, "wel/getExpList", Integer.valueOf(this.lastItemId), BusinessManager.NULL_2);
        }
    }
}
