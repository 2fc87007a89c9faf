package com.jalvidor.base.manager;

import com.android.volley.Response;

class PhoneBindStatusListener implements Response.Listener<String> {
    final HomeManager owner;
    final String phone;
    final String code;

    PhoneBindStatusListener(HomeManager manager, String phone, String code) {
        owner = manager;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onResponse(String response) {
        HomeManager homeManager = owner;
        // The response body is unused; observers receive only the phone and code that were sent.
        Object[] args = new Object[2];
        args[0] = phone;
        args[1] = code;
        homeManager.notifyObserver(true, "ACT_GET_PHONE_BIND", args);
    }
}
