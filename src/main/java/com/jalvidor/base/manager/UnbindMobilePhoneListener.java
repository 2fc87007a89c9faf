package com.jalvidor.base.manager;

import com.android.volley.Response;

class UnbindMobilePhoneListener implements Response.Listener<String> {
    final HomeManager owner;
    final String validType;

    UnbindMobilePhoneListener(HomeManager manager, String validType) {
        owner = manager;
        this.validType = validType;
    }

    @Override
    public void onResponse(String response) {
        // Response body is ignored; observers only get the validType of the unbind request.
        owner.notifyObserver(true, "account/unbindMobilePhone", validType);
    }
}
