/*
 * Reads the running app's versionName from its own package info; a null name and a
 * NameNotFoundException both give an empty string, so callers never get null.
 */
package com.jalvidor.lib.util.device;

import android.content.Context;
import android.content.pm.PackageManager;

public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** The app's versionName, or "" when it has none. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
