package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.ExchangeRecordEn;
import com.jalvidor.base.json.JsonUtil;

import java.util.ArrayList;

class ExchangedHistoryListener implements Response.Listener<String> {
    final HomeManager owner;
    final int lastItemId;

    ExchangedHistoryListener(HomeManager manager, int lastItemId) {
        owner = manager;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<ExchangeRecordEn> list = JsonUtil.fromJsonList(response, ExchangeRecordEn.class);
        // The parsed list is sent without a null check as success, paired with the last item id it
        // was requested after.
        owner.notifyObserver(true, "mall/listExchangedHistory", new Object[]{Integer.valueOf(lastItemId), list});
    }
}
