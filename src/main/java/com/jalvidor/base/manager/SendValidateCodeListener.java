package com.jalvidor.base.manager;

import com.android.volley.Response;

class SendValidateCodeListener implements Response.Listener<String> {
    final HomeManager owner;
    final String phone;

    SendValidateCodeListener(HomeManager manager, String phone) {
        owner = manager;
        this.phone = phone;
    }

    @Override
    public void onResponse(String response) {
        // The response body is ignored; any reply counts as the code being sent.
        owner.notifyObserver(true, "account/sendValidateCode", phone);
    }
}
