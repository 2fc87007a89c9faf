/*
 * Parses the user's base data and copies experience, level, gold and names into the shared
 * UserInfo, then persists it. Observers of HomeManager then receive that UserInfo as success. A
 * body that fails to parse is reported as failure with BusinessManager.NULL.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.ui.entity.UserLevelEn;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.lib.core.BusinessManager;

class UserBaseDataListener implements Response.Listener<String> {
    final HomeManager owner;

    UserBaseDataListener(HomeManager manager) {
        owner = manager;
    }

    @Override
    public void onResponse(String response) {
        UserLevelEn levelEn = JsonUtil.fromJson2(response, UserLevelEn.class);
        if (levelEn != null) {
            UserInfo userInfo = UserInfo.getInstance(ElnApplication.getInstance());
            userInfo.setExp(levelEn.getExp());
            userInfo.setMax_exp(levelEn.getMax_exp());
            userInfo.setGoldCoin(levelEn.getGold());
            userInfo.setLevelName(levelEn.getLevel_name());
            // Some fields are set directly and others through setters; all land on the same shared
            // instance.
            userInfo.next_level_name = levelEn.getNext_level_name();
            userInfo.person_name = levelEn.getPerson_name();
            userInfo.header_url = levelEn.getHeader_url();
            userInfo.setLevel(levelEn.getLevel());
            // Persisting comes before the notification, so the saved profile already holds these
            // values when observers run.
            UserInfo.updateUserBean(userInfo);
            owner.notifyObserver(true, "account/getBaseData", userInfo);
            return;
        } else {
            owner.notifyObserver(false, "account/getBaseData", BusinessManager.NULL);
            return;
        }
    }
}
