/*
 * Reads the top-level departments from the department_vo_list field as DepartmentEn items and
 * reports them to the HomeManager under department/listTopDepartment.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.contacts.DepartmentEn;
import com.jalvidor.base.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class TopDepartmentListener implements Response.Listener<String> {
    final HomeManager host;

    TopDepartmentListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onResponse(String response) {
        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Malformed JSON leaves json null and skips parsing; a missing field gives optString's
        // empty string to fromJsonList.
        ArrayList<DepartmentEn> list = json != null
                ? JsonUtil.fromJsonList(json.optString("department_vo_list"), DepartmentEn.class) : null;
        // The success flag follows whether a list came back, so a null list is always reported as
        // failure.
        this.host.notifyObserver(list != null, "department/listTopDepartment", list);
    }
}
