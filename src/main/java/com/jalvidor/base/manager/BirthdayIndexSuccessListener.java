/*
 * Parses the birthday index response into a BirthdayBlessEn and reports the result to the
 * HomeManager under birthday/getBirthdayIndex.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.BirthdayBlessEn;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.lib.core.BusinessManager;

class BirthdayIndexSuccessListener implements Response.Listener<String> {
    final HomeManager host;

    BirthdayIndexSuccessListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onResponse(String response) {
        BirthdayBlessEn entity = JsonUtil.fromJson2(response, BirthdayBlessEn.class);
        // A null from JsonUtil.fromJson2 is reported as failure with BusinessManager.NULL_2, so a
        // success notification never carries a null entity.
        if (entity != null) {
            this.host.notifyObserver(true, "birthday/getBirthdayIndex", entity);
        } else {
            this.host.notifyObserver(false, "birthday/getBirthdayIndex", BusinessManager.NULL_2);
        }
    }
}
