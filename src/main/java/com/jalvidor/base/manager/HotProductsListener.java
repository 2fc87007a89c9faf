package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.HotProductEn;
import com.jalvidor.base.json.JsonUtil;

import java.util.ArrayList;

class HotProductsListener implements Response.Listener<String> {
    final HomeManager owner;
    final String category;

    HotProductsListener(HomeManager manager, String category) {
        owner = manager;
        this.category = category;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<HotProductEn> list = JsonUtil.fromJsonList(response, HotProductEn.class);
        // Payload carries the requested category first so observers can match the list to its
        // request.
        owner.notifyObserver(true, "mall/listHotProducts", new Object[]{category, list});
    }
}
