/*
 * Reports the app as leaving the foreground when the screen turns off. Every other action,
 * including screen on, is only logged.
 */
package com.jalvidor.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvidor.base.common.util.AppUsage;
import com.jalvidor.lib.log.FLog;

public class ScreenActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        FLog.d("ScreenAction", "action=" + action);
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            AppUsage.onForegroundChanged(false);
        }
    }
}
