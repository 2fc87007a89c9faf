package com.jalvidor.base.crash;

import android.os.Looper;
import android.widget.Toast;

/**
 * Shows one long toast on a pool thread; it needs its own Looper because the crashing thread
 * cannot show it.
 */
class ToastRunnable extends com.jalvidor.lib.thread.Runnable {
    final CrashHandler handler;
    final String message;

    ToastRunnable(CrashHandler handler, String what, int priority, String message) {
        super(what, priority);
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        // A background crash has no notice (null message); a toast without a text throws again.
        if (message == null) return;
        // Toast needs a Looper on the calling thread; loop() then blocks this worker to process
        // it.
        Looper.prepare();
        Toast.makeText(handler.context, message, Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
