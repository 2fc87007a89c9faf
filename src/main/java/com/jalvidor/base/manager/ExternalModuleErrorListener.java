/*
 * On a Volley error for external/module/list, reports failure to the HomeManager with the
 * ApiResult given at construction, so observers still receive that object.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class ExternalModuleErrorListener implements Response.ErrorListener {
    final HomeManager host;
    final ApiResult modules;

    ExternalModuleErrorListener(HomeManager homeManager, ApiResult apiResult) {
        this.host = homeManager;
        this.modules = apiResult;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "external/module/list", this.modules);
    }
}
