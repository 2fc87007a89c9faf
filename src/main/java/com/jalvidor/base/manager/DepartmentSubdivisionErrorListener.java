/*
 * Turns any Volley error for a department subdivision request into a failed notification to the
 * HomeManager, carrying the departmentId and parentId captured at request time.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DepartmentSubdivisionErrorListener implements Response.ErrorListener {
    final int departmentId;
    final HomeManager host;
    final int parentId;

    DepartmentSubdivisionErrorListener(HomeManager homeManager, int departmentId, int parentId) {
        this.host = homeManager;
        this.departmentId = departmentId;
        this.parentId = parentId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The failure carries departmentId then parentId with no list after them, while the
        // success listener appends a list as the last argument.
        this.host.notifyObserver(false, "department/%d/subdivision", Integer.valueOf(this.departmentId), Integer.valueOf(this.parentId));
    }
}
