/*
 * On a successful marital status change, writes the new value into the shared UserInfo and
 * persists it. Only then does it notify HomeManager observers with the numeric status and its
 * display label.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.UserInfo;

class ChangeMaritalStatusListener implements Response.Listener<String> {
    final HomeManager owner;
    final int maritalStatus;
    final String maritalStatusLabel;

    ChangeMaritalStatusListener(HomeManager manager, int maritalStatus, String maritalStatusLabel) {
        owner = manager;
        this.maritalStatus = maritalStatus;
        this.maritalStatusLabel = maritalStatusLabel;
    }

    @Override
    public void onResponse(String response) {
        // Stored as a string, e.g. status 2 becomes "2"; updateUserBean follows so the saved
        // profile matches before observers react.
        UserInfo.getInstance(ElnApplication.getInstance()).setMarital_status("" + maritalStatus);
        UserInfo.updateUserBean(UserInfo.getInstance(ElnApplication.getInstance()));
        owner.notifyObserver(true, "account/changeMaritalStatus", new Object[]{Integer.valueOf(maritalStatus), maritalStatusLabel});
    }
}
