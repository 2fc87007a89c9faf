/*
 * Reports a failed announcements page request to HomeManager observers, keeping the requested page
 * number first so the payload has the same two-slot shape as the success listener's.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class AnnouncementsErrorListener implements Response.ErrorListener {
    final HomeManager owner;
    final int page;

    AnnouncementsErrorListener(HomeManager manager, int page) {
        owner = manager;
        this.page = page;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyObserver(false, "announcements", new Object[]{Integer.valueOf(page), BusinessManager.NULL});
    }
}
