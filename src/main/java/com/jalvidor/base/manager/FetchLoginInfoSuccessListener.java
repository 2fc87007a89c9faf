package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;

/**
 * Parses the login info, updates the stored user, tenant and log user id, and clears offline mode.
 * Observers are notified only after all of this. An empty body is reported as failure.
 */
class FetchLoginInfoSuccessListener implements Response.Listener<String> {

    final HomeManager owner;

    FetchLoginInfoSuccessListener(HomeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        final UserInfo info = JsonUtil.fromJson2(response, UserInfo.class);
        if (info == null) {
            owner.notifyObserver(false, "account/getLoginInfo", BusinessManager.NULL_2);
            return;
        }
        UserInfo.updateUserBean(info);
        SharedPrefs.getInstance().setTenant(info.user_id);
        SharedPrefs.getInstance().putDefaultBoolean("key_offLineMode", false).commit();
        FLog.updateUserId(info.user_id);
        owner.notifyObserver(true, "account/getLoginInfo", info);
    }

}
