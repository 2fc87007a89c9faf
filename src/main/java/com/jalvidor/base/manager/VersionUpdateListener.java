package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.versionupdate.VersionEn;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.lib.log.FLog;

class VersionUpdateListener implements Response.Listener<String> {
    final HomeManager owner;

    VersionUpdateListener(HomeManager manager) {
        owner = manager;
    }

    @Override
    public void onResponse(String response) {
        FLog.f("DX-4197", "reqVersionUpdate success");
        // The parsed VersionEn is sent, flagged as success only when parsing yields an object.
        VersionEn versionEn = JsonUtil.fromJson2(response, VersionEn.class);
        owner.notifyObserver(versionEn != null, "app/version/getNewest", versionEn);
    }
}
