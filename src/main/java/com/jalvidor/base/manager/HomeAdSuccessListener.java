/*
 * Parses the home-page banners, stores the raw response under login_ad_data, and reports the
 * banners to the HomeManager as a success.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.ui.home.entity.HomeBannerEn;
import com.jalvidor.base.json.JsonUtil;

import java.util.ArrayList;

class HomeAdSuccessListener implements Response.Listener<String> {
    final HomeManager host;

    HomeAdSuccessListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<HomeBannerEn> banners = JsonUtil.fromJsonList(response, HomeBannerEn.class);
        // The raw response is saved before notifying, even when parsing returned null, so
        // HomeAdErrorListener can reuse it after a later failure.
        SharedPrefs.getInstance().putString("login_ad_data", response).commit();
        this.host.notifyObserver(true, "advertisement/get-home-page", banners);
    }
}
