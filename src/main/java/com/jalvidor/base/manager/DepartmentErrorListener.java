package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DepartmentErrorListener implements Response.ErrorListener {
    final HomeManager owner;
    final String keyword;

    DepartmentErrorListener(HomeManager manager, String keyword) {
        owner = manager;
        this.keyword = keyword;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Payload is a one-element array holding the search keyword, not a bare
        // BusinessManager.NULL.
        owner.notifyObserver(false, "department", new Object[]{keyword});
    }
}
