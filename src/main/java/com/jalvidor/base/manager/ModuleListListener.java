/*
 * Handles a successful module-list response. It pulls the "moduleVos" field out of the JSON body,
 * converts it to a list of Module objects and stores that list in the caller's ApiResult. It then
 * sends the same holder to the HomeManager's observers as a successful "external/module/list"
 * result.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.Module;

import java.util.ArrayList;

class ModuleListListener implements Response.Listener<String> {

    final HomeManager protocol;
    final ApiResult holder;

    ModuleListListener(final HomeManager protocol, final ApiResult holder) {
        this.protocol = protocol;
        this.holder = holder;
    }

    @Override
    public void onResponse(String response) {
        String moduleVos = JsonUtil.getJsonField(response, "moduleVos");
        ArrayList<Module> modules = JsonUtil.fromJsonList(moduleVos, Module.class);
        // The holder is shared with whoever created this listener, so its data field is
        // overwritten in place rather than copied.
        holder.data = modules;
        protocol.notifyObserver(true, "external/module/list", holder);
    }
}
