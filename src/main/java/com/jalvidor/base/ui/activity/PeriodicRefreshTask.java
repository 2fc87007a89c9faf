/*
 * Calls HomeActivity.resumeManagers, then reposts itself on the UI handler 30 seconds later, so it
 * repeats until it is removed from that handler's queue.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.lib.thread.ThreadPool;

class PeriodicRefreshTask implements Runnable {
    final HomeActivity activity;

    PeriodicRefreshTask(HomeActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.resumeManagers();
        ThreadPool.getUIHandler().postDelayed(this, 30 * 1000);
    }
}
