/*
 * Parses a successful announcements page into an AnnouncementEn list. Observers get a two-element
 * array of the page number and that list, always flagged as success, so they can place the results
 * by page.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.AnnouncementEn;
import com.jalvidor.base.json.JsonUtil;

import java.util.ArrayList;

class AnnouncementsListener implements Response.Listener<String> {
    final HomeManager owner;
    final int page;

    AnnouncementsListener(HomeManager manager, int page) {
        owner = manager;
        this.page = page;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<AnnouncementEn> list = JsonUtil.fromJsonList(response, AnnouncementEn.class);
        owner.notifyObserver(true, "announcements", new Object[]{Integer.valueOf(page), list});
    }
}
