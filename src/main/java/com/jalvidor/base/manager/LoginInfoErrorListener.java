/*
 * Handles a failed login info request by setting and committing the stored offline mode flag
 * first, then notifying failure under account/getLoginInfo with BusinessManager.NULL_2.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.lib.core.BusinessManager;

class LoginInfoErrorListener implements Response.ErrorListener {

    final HomeManager owner;

    LoginInfoErrorListener(HomeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SharedPrefs.getInstance().putDefaultBoolean("key_offLineMode", true).commit();
        owner.notifyObserver(false, "account/getLoginInfo", BusinessManager.NULL_2);
    }
}
