package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class ExchangedHistoryErrorListener implements Response.ErrorListener {
    final HomeManager owner;
    final int page;

    ExchangedHistoryErrorListener(HomeManager manager, int page) {
        owner = manager;
        this.page = page;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Mirrors the success payload with BusinessManager.NULL in the data slot, keeping the page
        // number first.
        owner.notifyObserver(false, "mall/listExchangedHistory", new Object[]{Integer.valueOf(page), BusinessManager.NULL});
    }
}
