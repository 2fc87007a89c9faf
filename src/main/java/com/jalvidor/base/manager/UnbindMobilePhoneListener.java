package com.jalvidor.base.manager;

import com.android.volley.Response;

class UnbindMobilePhoneListener implements Response.Listener<String> {
    final HomeManager owner;
    final String phone;

    UnbindMobilePhoneListener(HomeManager manager, String phone) {
        owner = manager;
        this.phone = phone;
    }

    @Override
    public void onResponse(String response) {
        // Response body is ignored; observers only get the phone that was unbound.
        owner.notifyObserver(true, "account/unbindMobilePhone", phone);
    }
}
