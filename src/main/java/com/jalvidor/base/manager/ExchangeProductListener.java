/*
 * Handles a product exchange response by reading its "rsp_code" and "msg" fields and notifying
 * HomeManager observers. The flag is success only for code 0, and both outcomes carry the product
 * id, quantity and server message.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.google.gson.JsonElement;
import com.jalvidor.base.json.JsonUtil;

import java.util.Map;

class ExchangeProductListener implements Response.Listener<String> {
    final HomeManager owner;
    final String productId;
    final int quantity;

    ExchangeProductListener(HomeManager manager, String productId, int quantity) {
        owner = manager;
        this.productId = productId;
        this.quantity = quantity;
    }

    @Override
    public void onResponse(String response) {
        Map<String, JsonElement> map = JsonUtil.parseJsonMap(response);
        // For example, rsp_code 3 with msg "x" produces a failure notification carrying
        // {productId, quantity, "x"}.
        int rspCode = map.get("rsp_code").getAsInt();
        String msg = map.get("msg").getAsString();
        if (rspCode == 0)
            owner.notifyObserver(true, "mall/exchange", new Object[]{productId, Integer.valueOf(quantity), msg});
        else
            owner.notifyObserver(false, "mall/exchange", new Object[]{productId, Integer.valueOf(quantity), msg});
    }
}
