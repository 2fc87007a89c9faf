/*
 * On a successful sex change, writes the new value into the shared UserInfo, persists it, and then
 * notifies HomeManager observers with the numeric value and its label.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.UserInfo;

class ChangeSexListener implements Response.Listener<String> {
    final HomeManager owner;
    final int sex;
    final String sexLabel;

    ChangeSexListener(HomeManager manager, int sex, String sexLabel) {
        owner = manager;
        this.sex = sex;
        this.sexLabel = sexLabel;
    }

    @Override
    public void onResponse(String response) {
        // Stored as text, e.g. 1 becomes "1", before updateUserBean saves the profile.
        UserInfo.getInstance(ElnApplication.getInstance()).setSex("" + sex);
        UserInfo.updateUserBean(UserInfo.getInstance(ElnApplication.getInstance()));
        owner.notifyObserver(true, "account/changeSex", new Object[]{Integer.valueOf(sex), sexLabel});
    }
}
