/*
 * Reports a successful phone binding to HomeManager observers, ignoring the body and using the
 * failure path's validType, phone, error-code array with 0 as the code.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;

class BindMobilePhoneListener implements Response.Listener<String> {
    final HomeManager owner;
    final String validType;
    final String phone;

    BindMobilePhoneListener(HomeManager manager, String validType, String phone) {
        owner = manager;
        this.validType = validType;
        this.phone = phone;
    }

    @Override
    public void onResponse(String response) {
        owner.notifyObserver(true, "account/bindMobilePhone", new Object[]{validType, phone, 0});
    }
}
