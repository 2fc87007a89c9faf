/*
 * Passes the raw staff-and-department response on unparsed, paired with the search keyword in a
 * two-element String array, as a success to the HomeManager.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;

class StaffDepartmentListener implements Response.Listener<String> {
    final String keyword;
    final HomeManager host;

    StaffDepartmentListener(HomeManager homeManager, String keyword) {
        this.host = homeManager;
        this.keyword = keyword;
    }

    @Override
    public void onResponse(String response) {
        this.host.notifyObserver(true, "staff/listStaffAndDepartment", new String[]{response, this.keyword});
    }
}
