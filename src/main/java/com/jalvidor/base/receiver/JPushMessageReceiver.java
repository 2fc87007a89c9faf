/*
 * Logs each JPush broadcast and hands its action and extras to runtime manager 6, cast to
 * JPushMessageProtocol, which does all the dispatching. No action is filtered here.
 */
package com.jalvidor.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.manager.JPushMessageProtocol;
import com.jalvidor.base.ui.activity.DebugToolActivity;
import com.jalvidor.lib.log.FLog;

/**
 * Description: 接收JPush推送来的信息
 */
public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isDebugToolReady = DebugToolActivity.isDebugEnabled();
        String action = intent.getAction();
        FLog.d("JPushMessageReceiver", "action = " + action);
        Bundle bundle = intent.getExtras();

        // Extras are dumped key by key only when the debug tool is enabled or the "is_verbose"
        // preference is set. Otherwise only the action is logged.
        boolean is_verbose = SharedPrefs.getInstance().getBoolean("is_verbose", false);
        if (isDebugToolReady || is_verbose) {
            for (String key : bundle.keySet()) {
                FLog.d("JPushMessageReceiver", "Key =" + key + ", Value =" + bundle.get(key));
            }
        }

        JPushMessageProtocol pushMessageManager = (JPushMessageProtocol) ElnApplication.getInstance().
                getAppRuntime().getManager(6);
        pushMessageManager.dispatchPushMessage(context, action, bundle);
    }
}
