/*
 * On a failed home-page advertisement request, falls back to the banner JSON stored under
 * login_ad_data by HomeAdSuccessListener, so cached banners can still be shown.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.ui.home.entity.HomeBannerEn;
import com.jalvidor.base.json.JsonUtil;

import java.util.ArrayList;

class HomeAdErrorListener implements Response.ErrorListener {
    final HomeManager host;

    HomeAdErrorListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String json = SharedPrefs.getInstance().getString("login_ad_data");
        ArrayList<HomeBannerEn> banners = null;
        // With nothing stored, banners stays null and the failure goes out with a null payload.
        if (json != null) {
            banners = JsonUtil.fromJsonList(json, HomeBannerEn.class);
        }
        this.host.notifyObserver(false, "advertisement/get-home-page", banners);
    }
}
