/*
 * Base Application that keeps a static reference to itself and exposes the AppRuntime that
 * subclasses provide.
 */
package com.jalvidor.lib.base;

import android.app.Application;

import com.jalvidor.lib.core.AppRuntime;

public abstract class BaseApplication extends Application {

    private static BaseApplication instance;

    /**
     * Assigned by subclasses; getAppRuntime returns null until they do.
     */
    protected AppRuntime appRuntime;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only in onCreate, so getInstance returns null before the application has been
        // created.
        instance = this;
    }

    public AppRuntime getAppRuntime() {
        return appRuntime;
    }

    /** Name of the app's folder on the storage card. */
    public abstract String getBaseCacheDirName();
}
