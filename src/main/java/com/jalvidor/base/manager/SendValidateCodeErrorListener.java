package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SendValidateCodeErrorListener implements Response.ErrorListener {
    final HomeManager owner;
    final String validType;

    SendValidateCodeErrorListener(HomeManager manager, String validType) {
        owner = manager;
        this.validType = validType;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Failure carries the same validType payload as success, so only the flag tells them apart.
        owner.notifyObserver(false, "account/sendValidateCode", validType);
    }
}
