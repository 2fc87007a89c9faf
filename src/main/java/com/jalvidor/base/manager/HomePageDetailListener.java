/*
 * Parses a user's profile detail into UserInfoEn and notifies HomeManager observers with the user
 * id and the parsed object. When the id is the logged-in user's, the bound e-mail is first copied
 * into the shared UserInfo and persisted.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.ui.entity.UserInfoEn;
import com.jalvidor.base.json.JsonUtil;

class HomePageDetailListener implements Response.Listener<String> {
    final HomeManager owner;
    final String userId;

    HomePageDetailListener(HomeManager manager, String userId) {
        owner = manager;
        this.userId = userId;
    }

    @Override
    public void onResponse(String response) {
        UserInfoEn userInfoEn = JsonUtil.fromJson2(response, UserInfoEn.class);
        // A null parse result sends no notification at all, neither success nor failure.
        if (userInfoEn != null) {
            UserInfo userInfo = UserInfo.getInstance(ElnApplication.getInstance());
            boolean isCurrentUser = false;

            if ((userInfo != null) && (userId.equals(userInfo.user_id)))
                isCurrentUser = true;

            // only the logged-in user's cached profile gets the bound e-mail
            if (isCurrentUser) {
                userInfo.setBinded_email(userInfoEn.binded_email);
                UserInfo.updateUserBean(userInfo);
            }

            owner.notifyObserver(true, "account/getHomePageDetailInfo", new Object[]{userId, userInfoEn});
        }
    }
}
