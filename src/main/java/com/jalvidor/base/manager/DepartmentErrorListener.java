package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DepartmentErrorListener implements Response.ErrorListener {
    final HomeManager owner;
    final String department;

    DepartmentErrorListener(HomeManager manager, String department) {
        owner = manager;
        this.department = department;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Payload is a one-element array holding the requested department, not a bare
        // BusinessManager.NULL.
        owner.notifyObserver(false, "department", new Object[]{department});
    }
}
