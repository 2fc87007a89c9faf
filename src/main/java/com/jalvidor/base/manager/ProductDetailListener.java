/*
 * Parses a product detail response into MallDetailEn and notifies HomeManager observers with the
 * product id and the result. A body that fails to parse is reported as failure with
 * BusinessManager.NULL, matching the network-error listener's payload.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.MallDetailEn;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.lib.core.BusinessManager;

class ProductDetailListener implements Response.Listener<String> {
    final HomeManager owner;
    final String productId;

    ProductDetailListener(HomeManager manager, String productId) {
        owner = manager;
        this.productId = productId;
    }

    @Override
    public void onResponse(String response) {
        MallDetailEn mallDetailEn = JsonUtil.fromJson2(response, MallDetailEn.class);
        if (mallDetailEn != null)
            owner.notifyObserver(true, "mall/getProductDetail", new Object[]{productId, mallDetailEn});
        else
            owner.notifyObserver(false, "mall/getProductDetail", new Object[]{productId, BusinessManager.NULL});
    }
}
