/*
 * Static facade that passes each logging call to a single FLogInterface set with setLogInterface.
 * Each method forwards its arguments unchanged to the method with the same signature. Until an
 * implementation is set, or after null is set, every call does nothing: isLogOpen returns false
 * and getCurrentLogPath returns null.
 */
package com.jalvidor.lib.log;

public final class FLog {

    /**
     * One process-wide implementation; replacing it redirects every later call.
     */
    private static FLogInterface logImpl;

    public static void setLogInterface(FLogInterface impl) {
        logImpl = impl;
    }

    public static FLogInterface getLogInterface() {
        return logImpl;
    }

    public static void d(String tag, String msg) {
        if (logImpl != null) {
            logImpl.d(tag, msg);
        }
    }

    public static void f(String tag, String msg) {
        if (logImpl != null) {
            logImpl.f(tag, msg);
        }
    }

    public static void e(String tag, Throwable throwable, String msg) {
        if (logImpl != null) {
            logImpl.e(tag, throwable, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logImpl != null) {
            logImpl.e(tag, msg);
        }
    }

    public static void wtf(String tag, String msg) {
        if (logImpl != null) {
            logImpl.wtf(tag, msg);
        }
    }

    public static void wtf(String tag, Throwable throwable, String msg) {
        if (logImpl != null) {
            logImpl.wtf(tag, throwable, msg);
        }
    }

    /**
     * forceClose is forwarded as given; what it does is up to the implementation.
     */
    public static void wtf(String tag, String msg, boolean forceClose) {
        if (logImpl != null) {
            logImpl.wtf(tag, msg, forceClose);
        }
    }

    public static void wtf(String tag, Throwable throwable, String msg, boolean forceClose) {
        if (logImpl != null) {
            logImpl.wtf(tag, throwable, msg, forceClose);
        }
    }

    public static void updateUserId(String userid) {
        if (logImpl != null) {
            logImpl.updateUserId(userid);
        }
    }

    public static void setLogOpen(boolean logOpen, boolean forceOpen) {
        if (logImpl != null) {
            logImpl.setLogOpen(logOpen, forceOpen);
        }
    }

    public static boolean isLogOpen() {
        if (logImpl != null) {
            return logImpl.isLogOpen();
        }
        // No implementation counts as logging being closed.
        return false;
    }

    public static void requestLogConfig() {
        if (logImpl != null) {
            logImpl.requestLogConfig();
        }
    }

    public static void checkUpload() {
        if (logImpl != null) {
            logImpl.checkUpload();
        }
    }

    public static String getCurrentLogPath() {
        if (logImpl != null) {
            return logImpl.getCurrentLogPath();
        }
        // Callers must handle null, since it is returned whenever no implementation is set.
        return null;
    }

}
