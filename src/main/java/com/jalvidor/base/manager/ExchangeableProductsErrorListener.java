package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class ExchangeableProductsErrorListener implements Response.ErrorListener {
    final HomeManager owner;
    final int lastItemId;

    ExchangeableProductsErrorListener(HomeManager manager, int lastItemId) {
        owner = manager;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Mirrors the success payload with BusinessManager.NULL in the data slot, keeping the
        // requested last item id first.
        owner.notifyObserver(false, "mall/listExchangeableProducts", new Object[]{Integer.valueOf(lastItemId), BusinessManager.NULL});
    }
}
