package com.jalvidor.base.crash;

import android.content.Context;

import com.jalvidor.lib.log.FLog;

/**
 * Start-up steps of the main process that follow the crash handler.
 */
public final class StartupHelper {

    private StartupHelper() {
    }

    /** Fills the network state cache and notes the start in the log. */
    public static void init(Context context) {
        NetworkHandler.refreshNetInfo2(context);
        FLog.d("StartupHelper", "started pid=" + android.os.Process.myPid());
    }
}
