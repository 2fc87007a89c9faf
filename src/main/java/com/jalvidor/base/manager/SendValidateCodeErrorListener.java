package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SendValidateCodeErrorListener implements Response.ErrorListener {
    final HomeManager owner;
    final String phone;

    SendValidateCodeErrorListener(HomeManager manager, String phone) {
        owner = manager;
        this.phone = phone;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Failure carries the same phone payload as success, so only the flag tells them apart.
        owner.notifyObserver(false, "account/sendValidateCode", phone);
    }
}
