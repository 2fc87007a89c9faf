/*
 * Base for managers that pass results to BusinessObserver objects. One static ReentrantLock,
 * shared by every subclass, guards adding and removing observers. notifyObserver posts to the UI
 * handler, which copies the list under the same lock and calls onResponse newest first. The NULL
 * constants all refer to the single NULL.NULL value.
 */
package com.jalvidor.lib.core;

import com.jalvidor.lib.common.NULL;
import com.jalvidor.lib.thread.ThreadPool;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BusinessManager {

    /**
     * Static, so every manager instance and subclass uses the same lock.
     */
    public static final ReentrantLock lock = new ReentrantLock();
    public static final NULL NULL = com.jalvidor.lib.common.NULL.NULL;
    public static final NULL NULL_VALUE = NULL.NULL;
    public static final NULL NULL_2 = NULL_VALUE;
    public static final NULL NULL_OBJECT = NULL_VALUE;

    /**
     * Null until the first addObserver; until then notifyObserver posts nothing.
     */
    LinkedList<BusinessObserver> listObserver;

    public void notifyObserver(final boolean isSuccess, final String action, final Object data) {
        if (listObserver != null) {
            if (listObserver.size() == 0) {
                return;
            }
            // Observers are called while the lock is held; ReentrantLock lets them call
            // removeObserver, which changes listObserver and not this copy.
            final LinkedList<BusinessObserver> listClone = new LinkedList<>();
            ThreadPool.getUIHandler().post(new com.jalvidor.lib.thread.Runnable() {
                @Override
                public void run() {
                    lock.lock();
                    try {
                        listClone.clear();
                        listClone.addAll(listObserver);

                        // Runs backwards, so the observer added last hears first.
                        for (int i = listClone.size() - 1; i >= 0; i--) {
                            BusinessObserver o = listClone.get(i);
                            if (o != null) {
                                o.onResponse(isSuccess, action, data);
                            }
                        }
                    } finally {
                        lock.unlock();
                    }

                }
            });
        }
    }

    /** Several values reach the observers as one Object[]. */
    public void notifyObserver(boolean isSuccess, String action, Object... data) {
        // The cast picks the single-Object overload instead of recursing, so notifyObserver(true,
        // "a", 1, 2) delivers data as Object[]{1, 2}.
        notifyObserver(isSuccess, action, (Object) data);
    }

    public void addObserver(BusinessObserver o) {
        lock.lock();
        try {
            if (listObserver == null) {
                listObserver = new LinkedList<>();
            }

            // contains uses equals, so adding an equal observer again changes nothing.
            if (!listObserver.contains(o)) {
                listObserver.add(o);
            }
        } finally {
            lock.unlock();
        }
    }

    public void removeObserver(BusinessObserver o) {
        lock.lock();
        try {
            if (listObserver != null) {
                listObserver.remove(o);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onDestroy(){

    }
}
