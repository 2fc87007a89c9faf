/*
 * Runs parseCourseJson for the owner's task on the thread pool, passing the string the study API
 * returned.
 */
package com.jalvidor.base.service.download;

import com.jalvidor.lib.thread.Runnable;

class PlanPathRunnable extends Runnable {
    final PlanObserverImpl owner;
    final String filePath;

    PlanPathRunnable(PlanObserverImpl owner, String runnableId, int priority, String filePath) {
        super(runnableId, priority);
        this.owner = owner;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        owner.task.parseCourseJson(filePath);
    }
}
