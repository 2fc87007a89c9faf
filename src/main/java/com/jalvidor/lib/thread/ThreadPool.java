/*
 * Keeps the app's shared threads: a lazily made main-looper handler, one protocol HandlerThread
 * restarted if it dies, and a fixed pool of six workers whose waiting tasks are ordered by
 * priority. post wraps each task in Queued, which records it in running while it runs; stop
 * removes matching tasks from the queue and calls stopRun on queued and running matches.
 */
package com.jalvidor.lib.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's threads: the UI handler (main looper), one protocol thread with its own looper, and
 * a pool of worker threads fed by priority.
 */
public final class ThreadPool {

    static final int THREADS = 6;
    private static final AtomicLong sequence = new AtomicLong();
    /**
     * Identity-based set of tasks now running; iterating it needs a lock on the set itself.
     */
    private static final Set<Runnable> running = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<Runnable, Boolean>()));

    private static Handler uiHandler;
    private static HandlerThread protocolThread;
    private static Handler protocolHandler;

    /**
     * Core and maximum are both 6, so the pool never grows past six threads; with
     * allowCoreThreadTimeOut an idle thread exits after 30 seconds.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<java.lang.Runnable>(16, new Comparator<java.lang.Runnable>() {
                @Override
                public int compare(java.lang.Runnable a, java.lang.Runnable b) {
                    // Compares b to a so higher priority comes first; equal priorities run in post
                    // order. For example, posts of priority 5, 9, 5 leave the queue as 9, then the
                    // first 5, then the second 5. A task handed straight to a new thread bypasses
                    // the queue.
                    int c = Integer.compare(priorityOf(b), priorityOf(a));
                    return c != 0 ? c : Long.compare(seqOf(a), seqOf(b));
                }
            }));

    static {
        executor.allowCoreThreadTimeOut(true);
    }

    private ThreadPool() {
    }

    private static int priorityOf(java.lang.Runnable r) {
        return r instanceof Queued ? ((Queued) r).priority : 0;
    }

    private static long seqOf(java.lang.Runnable r) {
        return r instanceof Queued ? ((Queued) r).seq : 0;
    }

    public static synchronized Handler getUIHandler() {
        // Creates the main-looper handler on first use.
        if (uiHandler == null || uiHandler.getLooper() != Looper.getMainLooper()) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static synchronized Handler getProtocolHandler() {
        // Starts a new protocol thread and handler if none exists or the old thread has ended.
        if (protocolThread == null || !protocolThread.isAlive()) {
            protocolThread = new HandlerThread("Protocol");
            protocolThread.start();
            protocolHandler = new Handler(protocolThread.getLooper());
        }
        return protocolHandler;
    }

    public static Executor getThreadsExecutor() {
        return executor;
    }

    public static void post(Runnable r) {
        // Clears an earlier stop so the same task can be posted again.
        r.stopped = false;
        executor.execute(new Queued(r));
    }

    /** Takes a waiting task off the queue and stops every queued or running task equal to it. */
    public static void stop(Runnable r) {
        if (r == null) {
            return;
        }
        for (java.lang.Runnable q : executor.getQueue()) {
            // Matches by equals and calls stopRun only on entries it actually removed, so a task a
            // worker has just taken is left to the running check below.
            if (q instanceof Queued && r.equals(((Queued) q).task) && executor.remove(q)) {
                ((Queued) q).task.stopRun();
            }
        }
        // Locking the set keeps add and remove in Queued.run from changing it during the loop.
        synchronized (running) {
            for (Runnable t : running) {
                if (r.equals(t)) {
                    t.stopRun();
                }
            }
        }
        r.stopRun();
    }

    private static final class Queued implements java.lang.Runnable {
        final Runnable task;
        final int priority;
        /**
         * Taken when the task is posted, giving the post order used to break priority ties.
         */
        final long seq = sequence.incrementAndGet();

        Queued(Runnable task) {
            this.task = task;
            this.priority = task.priority;
        }

        @Override
        public void run() {
            running.add(task);
            // The worker thread keeps this name after the task ends, until the next task renames
            // it.
            Thread.currentThread().setName(task.runnableId);
            try {
                // A task stopped while waiting is skipped; a task already running must check
                // isStopped itself to end early.
                if (!task.stopped) {
                    task.run();
                }
            } finally {
                // Removed in finally so a task that throws still leaves the running set.
                running.remove(task);
            }
        }
    }
}
