package com.jalvidor.base.base;

import com.android.volley.RequestQueue;
import com.jalvidor.base.json.VolleyManager;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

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
    }
}
