/*
 * Parses the tenant display settings into a TenantCustomizeBean and reports it to the HomeManager
 * as a successful customizeddisplay/get notification.
 */
package com.jalvidor.base.manager;

import android.text.TextUtils;

import com.android.volley.Response;
import com.jalvidor.base.common.entity.TenantCustomizeBean;
import com.jalvidor.base.json.JsonUtil;

class CustomizedDisplayListener implements Response.Listener<String> {
    final HomeManager host;

    CustomizedDisplayListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onResponse(String response) {
        // A null or empty response sends no notification at all, and a bean that fails to parse
        // still goes out as success.
        if (!TextUtils.isEmpty(response)) {
            TenantCustomizeBean bean = JsonUtil.fromJson2(response, TenantCustomizeBean.class);
            this.host.notifyObserver(true, "customizeddisplay/get", bean);
        }
    }
}
