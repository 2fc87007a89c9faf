/*
 * Parses the name-search response into ContactEn items and reports them to the HomeManager under
 * staff/listStaffByStaffName.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.json.JsonUtil;

import java.util.ArrayList;

class StaffByNameListener implements Response.Listener<String> {
    final HomeManager host;

    StaffByNameListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<ContactEn> users = JsonUtil.fromJsonList(response, ContactEn.class);
        // Always reported as success, even when fromJsonList returns null, so observers must allow
        // a null list.
        this.host.notifyObserver(true, "staff/listStaffByStaffName", users);
    }
}
