/*
 * Handles a failed advertisement request by reading the JSON cached under "home_ad_data". It
 * parses that JSON into HomeBannerEn banners and passes the list to the owning HomeManager's
 * observers, still flagged as success.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.ui.home.entity.HomeBannerEn;
import com.jalvidor.base.json.JsonUtil;

import java.util.ArrayList;

class AdvertisementErrorListener implements Response.ErrorListener {
    final HomeManager owner;

    AdvertisementErrorListener(HomeManager manager) {
        owner = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ArrayList list = JsonUtil.fromJsonList(SharedPrefs.getInstance().getString("home_ad_data", null), HomeBannerEn.class);
        owner.notifyObserver(true, "advertisement/get", list);
    }
}
