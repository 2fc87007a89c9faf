/*
 * Reads screen size, density, locale, device id and cache folder through
 * BaseApplication.getInstance(), so no Context has to be passed in, but that instance must exist
 * before any method here is called.
 */
package com.jalvidor.lib.util;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.jalvidor.lib.base.BaseApplication;

import java.io.File;
import java.util.Locale;

/**
 * Screen, locale and device facts of the running app.
 */
public final class EnvironmentUtils {

    private EnvironmentUtils() {
    }

    private static DisplayMetrics metrics() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
        // density 1.5 is 4.5, and 4.5 + 0.5 truncates to 5.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int px2dip(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * The shorter side, which stays the same when the screen rotates.
     */
    public static int getScreenMin() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    public static long getMainThreadId() {
        return Looper.getMainLooper().getThread().getId();
    }

    /** The language and country shown to the user, e.g. "zh_CN". */
    public static String getDisplayLocale() {
        Locale locale = BaseApplication.getInstance().getResources().getConfiguration().locale;
        // Locale.toString joins language and country with an underscore.
        return locale.toString();
    }

    public static String getDeviceId() {
        Context context = BaseApplication.getInstance();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null, and an empty string is returned instead.
        return id == null ? "" : id;
    }

    public static String getExternalCachePath() {
        Context context = BaseApplication.getInstance();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            // getExternalCacheDir returns null when external storage is unavailable, so the
            // internal cache folder is used; mkdirs makes sure the folder exists and its result is
            // not checked.
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
