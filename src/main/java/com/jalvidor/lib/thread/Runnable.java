package com.jalvidor.lib.thread;

/**
 * A task for ThreadPool: tasks of higher priority leave the queue first, and stopRun() marks
 * the task stopped (ThreadPool.stop also takes it off the queue).
 */
public abstract class Runnable implements java.lang.Runnable {

    final String runnableId;
    final int priority;
    volatile boolean stopped;

    public Runnable() {
        this("Runnable", 5);
    }

    public Runnable(String runnableId, int priority) {
        this.runnableId = runnableId;
        this.priority = priority;
    }

    public void stopRun() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
