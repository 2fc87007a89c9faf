/*
 * Reports a failed new-announcement check to HomeManager observers as a failure on
 * "announcement/hasNewMsg", with BusinessManager.NULL and the error itself discarded.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class AnnouncementHasNewMsgErrorListener implements Response.ErrorListener {
    final HomeManager owner;

    AnnouncementHasNewMsgErrorListener(HomeManager manager) {
        owner = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyObserver(false, "announcement/hasNewMsg", BusinessManager.NULL);
    }
}
