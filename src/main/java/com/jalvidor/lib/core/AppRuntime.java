/*
 * Abstract holder of business managers chosen by integer id.
 */
package com.jalvidor.lib.core;

public abstract class AppRuntime {

    public abstract BusinessManager getManager(int which);

    public void onDestroy() {
    }
}
