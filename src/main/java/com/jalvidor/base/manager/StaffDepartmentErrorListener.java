/*
 * Turns any Volley error for the staff-and-department request into a failed
 * staff/listStaffAndDepartment notification to the HomeManager, dropping the error and sending
 * BusinessManager.NULL_2.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class StaffDepartmentErrorListener implements Response.ErrorListener {
    final HomeManager host;

    StaffDepartmentErrorListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "staff/listStaffAndDepartment", BusinessManager.NULL_2);
    }
}
