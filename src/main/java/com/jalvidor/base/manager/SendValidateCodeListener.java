/*
 * Reports a successful validation code send to HomeManager observers, passing back only the
 * request's validType and ignoring the response body.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;

class SendValidateCodeListener implements Response.Listener<String> {
    final HomeManager owner;
    final String validType;

    SendValidateCodeListener(HomeManager manager, String validType) {
        owner = manager;
        this.validType = validType;
    }

    @Override
    public void onResponse(String response) {
        owner.notifyObserver(true, "account/sendValidateCode", validType);
    }
}
