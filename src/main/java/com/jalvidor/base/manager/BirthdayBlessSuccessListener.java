/*
 * On a birthday-bless response, ignores the body and reports success for birthday/birthdayBless to
 * the HomeManager, with BusinessManager.NULL_2 as payload.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.lib.core.BusinessManager;

class BirthdayBlessSuccessListener implements Response.Listener<String> {
    final HomeManager host;

    BirthdayBlessSuccessListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onResponse(String response) {
        this.host.notifyObserver(true, "birthday/birthdayBless", BusinessManager.NULL_2);
    }
}
