package com.jalvidor.base.manager;

import com.android.volley.Response;

class PhoneBindStatusListener implements Response.Listener<String> {
    final HomeManager owner;
    final String phone;
    final String validType;

    PhoneBindStatusListener(HomeManager manager, String phone, String validType) {
        owner = manager;
        this.phone = phone;
        this.validType = validType;
    }

    @Override
    public void onResponse(String response) {
        HomeManager homeManager = owner;
        // The response body is unused; observers receive only the phone and the validType tag.
        Object[] args = new Object[2];
        args[0] = phone;
        args[1] = validType;
        homeManager.notifyObserver(true, "ACT_GET_PHONE_BIND", args);
    }
}
