package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.ExchangeableProductEn;
import com.jalvidor.base.json.JsonUtil;

import java.util.ArrayList;

class ExchangeableProductsListener implements Response.Listener<String> {
    final HomeManager owner;
    final int lastItemId;

    ExchangeableProductsListener(HomeManager manager, int lastItemId) {
        owner = manager;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onResponse(String response) {
        // The parsed list is forwarded without a null check, always flagged as success, paired
        // with the requested last item id.
        ArrayList<ExchangeableProductEn> list = JsonUtil.fromJsonList(response, ExchangeableProductEn.class);
        owner.notifyObserver(true, "mall/listExchangeableProducts", new Object[]{Integer.valueOf(lastItemId), list});
    }
}
