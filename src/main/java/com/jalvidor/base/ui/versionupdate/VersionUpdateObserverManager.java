/*
 * Lazily created shared registry of VersionUpdateListener objects. A HashSet holds them, so adding
 * the same listener twice leaves one entry.
 */
package com.jalvidor.base.ui.versionupdate;

import java.util.HashSet;

public class VersionUpdateObserverManager {

    HashSet<VersionUpdateListener> observers = new HashSet<>();

    static VersionUpdateObserverManager instance;

    public static VersionUpdateObserverManager getInstance() {
        if (instance == null) {
            instance = new VersionUpdateObserverManager();
        }
        return instance;
    }

    public void addListener(VersionUpdateListener observer) {
        observers.add(observer);
    }

    public void removeListener(VersionUpdateListener observer) {
        observers.remove(observer);
    }

    /**
     * Returns the live set itself, so changes made through add and remove show in it.
     */
    public HashSet<VersionUpdateListener> getListeners() {
        return observers;
    }
}
