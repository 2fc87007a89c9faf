package com.jalvidor.base;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.jalvidor.base.json.VolleyManager;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the backend stand-in in-process and points the app's URL setting at it; waits on the app's answers. */
public final class TestBackend {

    private static BackendServer server;

    public static synchronized BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("backend.url", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Runs the main looper until the app's requests sent so far are all answered (at most 10 s). */
    public static void awaitRequests() {
        waitUntil(() -> {
            try {
                Field queue = VolleyManager.class.getDeclaredField("requestQueue"), current = RequestQueue.class.getDeclaredField("mCurrentRequests");
                queue.setAccessible(true);
                current.setAccessible(true);
                Set<?> sent = queue.get(null) == null ? Set.of() : (Set<?>) current.get(queue.get(null));
                synchronized (sent) {
                    return sent.isEmpty();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }, 10000);
    }

    /** Lets requests in flight settle: runs the main looper for the given time. */
    public static void settle(long millis) {
        waitUntil(() -> false, millis);
    }
}
