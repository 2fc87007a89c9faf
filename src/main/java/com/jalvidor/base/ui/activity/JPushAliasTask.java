/*
 * Counts one alias-registration attempt on the HomeActivity and passes aliasName to
 * AppStartup.setAlias only when it is non-empty. The count rises even when nothing is sent.
 */
package com.jalvidor.base.ui.activity;

import android.text.TextUtils;

import com.jalvidor.base.common.util.AppStartup;
import com.jalvidor.lib.log.FLog;

class JPushAliasTask implements Runnable {
    final HomeActivity activity;

    JPushAliasTask(HomeActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.aliasRetryCount += 1;
        FLog.d("HomeActivity", "jpush alias = " + activity.aliasName);
        if (!TextUtils.isEmpty(activity.aliasName)) {
            AppStartup.setAlias(activity.aliasName, activity);
        }
    }
}
