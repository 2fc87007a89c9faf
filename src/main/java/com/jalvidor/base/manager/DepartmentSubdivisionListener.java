/*
 * Loads the child departments of departmentId as TreeNode items from the "departments" array,
 * marks each against the MomentManager, and reports them to the HomeManager with both ids.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.entity.TreeNode;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.lib.base.BaseApplication;

import java.util.List;

import org.json.JSONObject;

class DepartmentSubdivisionListener implements Response.Listener<String> {
    /**
     * Both ids are copied from the request so observers can match the reply to the tree node that
     * asked for it.
     */
    final int departmentId;
    final HomeManager host;
    final int parentId;

    DepartmentSubdivisionListener(HomeManager homeManager, int departmentId, int parentId) {
        this.host = homeManager;
        this.departmentId = departmentId;
        this.parentId = parentId;
    }

    @Override
    public void onResponse(String response) {
        List<TreeNode> list;
        try {
            // Malformed JSON or a missing departments key is caught and leaves list null instead
            // of throwing out of the callback.
            list = JsonUtil.fromJsonList(new JSONObject(response).getJSONArray("departments").toString(), TreeNode.class);
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        if (list != null) {
            MomentManager home = (MomentManager) ((ElnRuntime) BaseApplication.getInstance().getAppRuntime()).getManager(2);
            for (TreeNode treeNode : list) {
                // A node whose id the MomentManager already has gets state 2, any other gets 0;
                // stateUI is reset to -1 on each node.
                treeNode.state = home.hasDepartment(treeNode.id) ? 2 : 0;
                treeNode.stateUI = -1;
            }
        }
        // Reported as success even when list is null, so the list in the last slot may be null.
        this.host.notifyObserver(true, "department/%d/subdivision", Integer.valueOf(this.departmentId), Integer.valueOf(this.parentId), list);
    }
}
