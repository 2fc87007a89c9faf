package com.jalvidor.base.common;

/**
 * Settings of the file log; the export screen reads the files FileLogger writes.
 */
public final class LogConfig {

    public static final String logDir = AppPaths.LOG_DIR;

    private LogConfig() {
    }
}
