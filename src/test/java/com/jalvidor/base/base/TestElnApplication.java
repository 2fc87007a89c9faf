package com.jalvidor.base.base;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.jalvidor.base.json.VolleyManager;
import com.jalvidor.lib.thread.ThreadPool;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the manifest's Application as this subclass (Test + its name): the same app, whose requests
 * still in flight are cancelled and whose request queue stops when a test ends, so their answers don't reach the
 * next test's app.
 */
public class TestElnApplication extends ElnApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // stopped first: requests this app still sends (a listener's follow-up, app-usage timers) are never dispatched
        try {
            Field queue = VolleyManager.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            if (queue.get(null) != null) ((RequestQueue) queue.get(null)).stop();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        VolleyManager.cancelAll();
        // answers already handed to the protocol thread, and what they post to the main thread, run now, while this app
        // is still the instance (follow-ups go to the stopped queue)
        shadowOf(ThreadPool.getProtocolHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
