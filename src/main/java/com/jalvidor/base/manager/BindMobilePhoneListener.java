package com.jalvidor.base.manager;

import com.android.volley.Response;

class BindMobilePhoneListener implements Response.Listener<String> {
    final HomeManager owner;
    final String phone;
    final String validateCode;

    BindMobilePhoneListener(HomeManager manager, String phone, String validateCode) {
        owner = manager;
        this.phone = phone;
        this.validateCode = validateCode;
    }

    @Override
    public void onResponse(String response) {
        // The third slot is the error code; 0 here matches the failure path's default when none is
        // reported.
        owner.notifyObserver(true, "account/bindMobilePhone", new Object[]{phone, validateCode, 0});
    }
}
