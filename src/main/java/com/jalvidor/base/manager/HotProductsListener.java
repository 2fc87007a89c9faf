package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.HotProductEn;
import com.jalvidor.base.json.JsonUtil;

import java.util.ArrayList;

class HotProductsListener implements Response.Listener<String> {
    final HomeManager owner;
    final String productId;

    HotProductsListener(HomeManager manager, String productId) {
        owner = manager;
        this.productId = productId;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<HotProductEn> list = JsonUtil.fromJsonList(response, HotProductEn.class);
        // Payload carries the requested product id first so observers can match the list to its
        // request.
        owner.notifyObserver(true, "mall/listHotProducts", new Object[]{productId, list});
    }
}
