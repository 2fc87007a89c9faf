/*
 * Reports a failed daily task list request to HomeManager observers, notifying under the
 * everydayTask/listTasks key with a false flag and BusinessManager.NULL_2 as payload.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class EverydayTaskErrorListener implements Response.ErrorListener {

    final HomeManager owner;

    EverydayTaskErrorListener(HomeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyObserver(false, "everydayTask/listTasks", BusinessManager.NULL_2);
    }
}
