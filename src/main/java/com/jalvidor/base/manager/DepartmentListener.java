/*
 * Takes the "departments" array from a search response, marks each Department against those the
 * MomentManager already holds, and reports the list with the search keyword to the HomeManager.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.entity.Department;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.lib.base.BaseApplication;

import java.util.List;

import org.json.JSONObject;

class DepartmentListener implements Response.Listener<String> {
    final String keyword;
    final HomeManager host;

    DepartmentListener(HomeManager homeManager, String keyword) {
        this.host = homeManager;
        this.keyword = keyword;
    }

    @Override
    public void onResponse(String response) {
        List<Department> list;
        try {
            // Any failure, such as malformed JSON or a missing departments key, is caught here and
            // leaves list null.
            list = JsonUtil.fromJsonList(new JSONObject(response).getJSONArray("departments").toString(), Department.class);
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        if (list != null) {
            MomentManager home = (MomentManager) ((ElnRuntime) BaseApplication.getInstance().getAppRuntime()).getManager(2);
            for (Department department : list) {
                // state becomes 2 when the MomentManager already has this department id and 0
                // otherwise; stateUI is reset to -1 on each item.
                department.state = home.hasDepartment(department.id) ? 2 : 0;
                department.stateUI = -1;
            }
        }
        // Always reported as success, even when list is null after a parse failure, so observers
        // must check the list.
        this.host.notifyObserver(true, "department", this.keyword, list);
    }
}
