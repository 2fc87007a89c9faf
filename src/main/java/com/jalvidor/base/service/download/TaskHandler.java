package com.jalvidor.base.service.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings the status of a zip download (what = 1, arg1 = status) from the worker to the main thread.
 */
class TaskHandler extends Handler {
    final ZipDownloadTask task;

    TaskHandler(ZipDownloadTask task) {
        super(Looper.getMainLooper());
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            task.handleStatus(msg.arg1);
        }
    }
}
