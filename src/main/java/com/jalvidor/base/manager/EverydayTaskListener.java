/*
 * Parses the daily task list into ExpActionEn objects and notifies HomeManager observers, always
 * flagged as success. When parsing yields null, BusinessManager.NULL is sent in place of the null
 * list.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.ExpActionEn;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.lib.core.BusinessManager;

import java.util.ArrayList;

class EverydayTaskListener implements Response.Listener<String> {
    final HomeManager owner;

    EverydayTaskListener(HomeManager manager) {
        owner = manager;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<ExpActionEn> list = JsonUtil.fromJsonList(response, ExpActionEn.class);
        if (list != null)
            owner.notifyObserver(true, "everydayTask/listTasks", list);
        else
            owner.notifyObserver(true, "everydayTask/listTasks", BusinessManager.NULL);
    }
}
