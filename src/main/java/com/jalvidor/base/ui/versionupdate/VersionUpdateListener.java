/*
 * Gets download percentages and reset requests through VersionUpdateObserverManager.
 */
package com.jalvidor.base.ui.versionupdate;

public interface VersionUpdateListener {

    public void onProgress(int progress);

    void onReset();
}
