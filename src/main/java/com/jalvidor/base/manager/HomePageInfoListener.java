/*
 * Parses the home-page info response into a UserProfile and reports it to the HomeManager under
 * account/getHomePageInfo.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.common.entity.UserProfile;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.lib.core.BusinessManager;

class HomePageInfoListener implements Response.Listener<String> {
    final HomeManager host;

    HomePageInfoListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onResponse(String response) {
        UserProfile entity = JsonUtil.fromJson2(response, UserProfile.class);
        // A null from JsonUtil.fromJson2 is reported as failure with BusinessManager.NULL_2, so a
        // success notification never carries a null profile.
        if (entity != null) {
            this.host.notifyObserver(true, "account/getHomePageInfo", entity);
        } else {
            this.host.notifyObserver(false, "account/getHomePageInfo", BusinessManager.NULL_2);
        }
    }
}
