/*
 * Reports a failed sex change to HomeManager observers under "account/changeSex", with
 * BusinessManager.NULL as the payload and the error discarded.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class ChangeSexErrorListener implements Response.ErrorListener {
    final HomeManager owner;

    ChangeSexErrorListener(HomeManager manager) {
        owner = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyObserver(false, "account/changeSex", BusinessManager.NULL);
    }
}
