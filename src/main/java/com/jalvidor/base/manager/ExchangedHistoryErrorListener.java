package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class ExchangedHistoryErrorListener implements Response.ErrorListener {
    final HomeManager owner;
    final int lastItemId;

    ExchangedHistoryErrorListener(HomeManager manager, int lastItemId) {
        owner = manager;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Mirrors the success payload with BusinessManager.NULL in the data slot, keeping the last
        // item id first.
        owner.notifyObserver(false, "mall/listExchangedHistory", new Object[]{Integer.valueOf(lastItemId), BusinessManager.NULL});
    }
}
