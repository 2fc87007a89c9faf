package com.jalvidor.base.base;

import com.jalvidor.base.json.VolleyManager;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * Robolectric runs the manifest's Application as this subclass (Test + its name): the same app, whose requests
 * still in flight are cancelled when a test ends, so their answers don't reach the next test's app.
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
        VolleyManager.cancelAll();
    }
}
