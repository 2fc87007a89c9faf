/*
 * On an add-signature response, ignores the body and tells the HomeManager of success, passing the
 * signature string captured when the listener was built.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;

class AddSignatureListener implements Response.Listener<String> {
    final HomeManager host;
    final String signature;

    AddSignatureListener(HomeManager homeManager, String signature) {
        this.host = homeManager;
        this.signature = signature;
    }

    @Override
    public void onResponse(String response) {
        this.host.notifyObserver(true, "account/addSignature", this.signature);
    }
}
