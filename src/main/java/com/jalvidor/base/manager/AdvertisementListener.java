/*
 * Parses a successful advertisement response into a HomeBannerEn list and notifies HomeManager
 * observers as success under "advertisement/get". When the body parses, the raw JSON is cached
 * under "home_ad_data"; when it does not, the previously cached JSON is parsed and sent instead.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.ui.home.entity.HomeBannerEn;
import com.jalvidor.base.json.JsonUtil;

import java.util.ArrayList;

class AdvertisementListener implements Response.Listener<String> {
    final HomeManager owner;

    AdvertisementListener(HomeManager manager) {
        owner = manager;
    }

    @Override
    public void onResponse(String response) {
        ArrayList list = JsonUtil.fromJsonList(response, HomeBannerEn.class);
        if (list != null) {
            // The raw string is stored rather than the list, so the error listener and the
            // fallback branch can reparse it with the same fromJsonList call.
            SharedPrefs.getInstance().putString("home_ad_data", response).commit();
            owner.notifyObserver(true, "advertisement/get", list);
        } else {
            // unreadable response: fall back to the last cached ad data
            ArrayList cachedList = JsonUtil.fromJsonList(SharedPrefs.getInstance().getString("home_ad_data", null), HomeBannerEn.class);
            owner.notifyObserver(true, "advertisement/get", cachedList);
        }
    }
}
