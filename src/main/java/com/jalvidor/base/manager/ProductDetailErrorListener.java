/*
 * Reports a failed product detail request to HomeManager observers as a two-slot array of the
 * product id and BusinessManager.NULL, the shape the parse-failure branch also uses.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class ProductDetailErrorListener implements Response.ErrorListener {
    final HomeManager owner;
    final String productId;

    ProductDetailErrorListener(HomeManager manager, String productId) {
        owner = manager;
        this.productId = productId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyObserver(false, "mall/getProductDetail", new Object[]{productId, BusinessManager.NULL});
    }
}
