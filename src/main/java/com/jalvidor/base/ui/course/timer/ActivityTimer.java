/*
 * Runs a once-per-second timer for each activity and reports elapsed milliseconds to keyed
 * listeners. get finds or creates an activity's timer, stored in a static map under the activity's
 * hash code, and registers a callback that removes and stops the timer when that activity is
 * destroyed. start schedules tickRunnable; each tick reschedules itself and then notifies the
 * listeners, and a tick that finds no listeners stops the timer.
 */
package com.jalvidor.base.ui.course.timer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;

public class ActivityTimer {

    static HashMap<Integer, ActivityTimer> instances;
    TickHandler handler;
    HashMap<String, TimeListener> listeners;
    boolean running;
    long startTime;
    // 每秒重新投递自身并通知监听者
    private Runnable  tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposting before notifying means that stop, called from notifyListeners when no
            // listeners remain, cancels this freshly posted tick.
            handler.postDelayed(this, 1000L);
            notifyListeners();
        }
    };

    public static ActivityTimer get(Activity activity) {
        if (instances == null)
            instances = new HashMap<Integer, ActivityTimer>();

        ActivityTimer timer = instances.get(activity.hashCode());

        if (timer == null){
            timer = new ActivityTimer();
            // After onDestroy no callback would remove the entry, so a late caller (a listener
            // removed in onDestroy or onDestroyView) gets a timer that is not kept.
            if (activity.isDestroyed())
                return timer;
            instances.put(activity.hashCode(), timer);
            releaseOnDestroy(activity);
        }

        return timer;
    }

    private static void releaseOnDestroy(final Activity activity) {
        final Application app = activity.getApplication();
        if (app == null)
            return;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override
            public void onActivityDestroyed(Activity a) {
                // These callbacks fire for every activity in the app, so only the activity this
                // timer belongs to is handled.
                if (a != activity)
                    return;
                app.unregisterActivityLifecycleCallbacks(this);
                ActivityTimer t = instances.remove(activity.hashCode());
                if (t != null)
                    t.stop();
            }
        });
    }

    /**
     * The handler binds to the calling thread's looper, so get must first run on a thread that has
     * one, such as the main thread.
     */
    ActivityTimer() {
        this.listeners = new HashMap<String, TimeListener>();
        this.handler = new TickHandler(this);
    }

    public void addListener(String key, TimeListener listener) {
        this.listeners.put(key, listener);
    }

    public void removeListener(String key) {
        this.listeners.remove(key);
    }

    void notifyListeners() {
        if (this.listeners.size() == 0) {
            stop();
            return;
        }

        for (TimeListener listener : listeners.values()) {
            if (listener != null) {
                // Elapsed time is wall-clock, e.g. a start at 10000 ms and a tick at 12003 ms
                // report 2003.
                long now = System.currentTimeMillis();
                listener.timeMinus(now - this.startTime);
            }
        }
    }

    public void start() {
        // A second start while running changes nothing and keeps the original startTime.
        if (this.running){
            return;
        }
        this.running = true;
        this.startTime = System.currentTimeMillis();
        // Removing any pending tick first keeps a single tick chain on the handler.
        this.handler.removeCallbacks(this.tickRunnable);
        this.handler.postDelayed(this.tickRunnable, 1000L);
    }

    public void stop() {
        this.running = false;
        this.handler.removeCallbacks(this.tickRunnable);
    }
}
