/*
 * Keeps the app's unread badge count and pushes it to the launcher icon on the home screen.
 * setBadgeCount stores a new value and, only when it changes, posts this object to the protocol
 * handler; run() then looks up the default home package and calls the updater that matches it. The
 * updaters reach launchers through a broadcast, a content provider call, or reflection on a
 * Notification, and each catches and prints its own exceptions. The home package, the launcher
 * activity name and the badge provider probe are kept in fields once found, so later updates skip
 * those lookups.
 */
package com.jalvidor.base.manager;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class BadgeManager extends BusinessManager implements Runnable {

    /**
     * -1 means no count has been set yet. setBadgeCount itself stores no negative value, so its
     * first call with any value, even 0, differs from -1 and triggers an update.
     */
    private int badgeCount = -1;

    public BadgeManager(ElnRuntime runtime) {

    }

    public void setBadgeCount(int badgeCount) {
        // Negative counts are clamped, so -5 is stored and sent as 0.
        if (badgeCount < 0) {
            badgeCount = 0;
        }
        // An unchanged value returns early, so repeated responses with the same count don't post
        // another launcher update.
        if (this.badgeCount == badgeCount) {
            return;
        }

        this.badgeCount = badgeCount;
        // The launcher update runs later on the protocol handler via run(), which reads the field
        // at that time rather than the value passed here.
        ThreadPool.getProtocolHandler().post(this);
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    /**
     * 改变成员变量，但不触发通知badge改变
     */
    public void setBadgeCountQuietly(int badge) {
        // No clamping, no comparison and no post happen here. The launcher keeps its old number,
        // and a later setBadgeCount with this same value returns early without updating it.
        badgeCount = badge;
    }

    /**
     * Package of the default home activity. getHomePackage fills it lazily, and it stays null
     * while nothing resolves.
     */
    private String homePackage;

    /**
     * Null until the first updateSamsungBadge call probes the badge content provider, then true or
     * false for the rest of the process because the field is static.
     */
    private static Boolean badgeSupported = null;

    /**
     * Cache for findLauncherClassName. An empty string means nothing has been found yet, so the
     * lookup repeats until a match is stored.
     */
    public static String launcherClassName = "";

    public static void updateSamsungBadge(Context context, int count) {
        Cursor cursor = null;
        try {
            // The provider is queried only once. A null cursor marks badging as unsupported from
            // then on and ends this call.
            if (badgeSupported == null) {
                Uri uri = Uri.parse("content://com.sec.badge/apps");
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor == null) {
                    badgeSupported = false;
                    return;
                }
                // The probe cursor is only a presence check; the finally block closes it.
                badgeSupported = true;
            }

            if (badgeSupported) {
                String launcherClassName = findLauncherClassName(context);
                // Without the app's launcher activity name the broadcast has no target class, so
                // nothing is sent.
                if (launcherClassName == null) {
                    return;
                }

                // Counts above 99 are capped, so 150 is sent as 99. Lower counts, including 0, go
                // through unchanged.
                if (count > 99) {
                    count = 99;
                }

                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                intent.putExtra("badge_count", count);
                intent.putExtra("badge_count_package_name", context.getPackageName());
                intent.putExtra("badge_count_class_name", launcherClassName);
                context.sendBroadcast(intent);
            }
        } catch (Throwable e) {
            // A failed query or broadcast is only printed; the caller never sees it.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static String findLauncherClassName(Context context) {
        // A previous successful lookup is served from the static cache.
        if (!TextUtils.isEmpty(launcherClassName)) {
            return launcherClassName;
        } else {
            String launcherClassName = null;
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            try {
                List<ResolveInfo> launcherList = pm.queryIntentActivities(intent, 0);
                // Scans every launcher activity on the device and keeps the first whose package
                // matches this app's package, ignoring case.
                for (ResolveInfo resolveInfo : launcherList) {
                    if (resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context
                            .getPackageName())) {
                        launcherClassName = resolveInfo.activityInfo.name;
                        BadgeManager.launcherClassName = launcherClassName;
                        FLog.d("BadgeMgr", "launch class name=" + launcherClassName);
                        break;
                    }
                }
            } catch (Exception e) {
                // A failed query returns null without touching the cache, so a later call tries
                // again.
                return null;
            }
            // Still null when no launcher activity belongs to this app.
            return launcherClassName;
        }
    }

    public String getHomePackage() {
        // Only a non-null result is kept. When no home activity resolves, the lookup repeats on
        // every later call.
        if (homePackage == null) {
            String defaultHome = null;
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            Context appctx = ElnApplication.getInstance();
            ResolveInfo info =
                appctx.getPackageManager().resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null && info.activityInfo != null) {
                defaultHome = info.activityInfo.packageName;
            }
            homePackage = defaultHome;
        }
        return homePackage;
    }

    @Override
    public void run() {
        // Resolves the home package here if the field is still null.
        homePackage = getHomePackage();
        FLog.d("Badge", "post run,home.pkg=" + homePackage + " count=" + badgeCount);
        // POST 消息时才真正去设置badge number
        if ("com.sec.android.app.launcher".equals(homePackage) || "com.sec.android.app.twlauncher".equals(homePackage)) {
            // Only the listed launcher packages get an update. With any other home app, run() only
            // logs.
            updateSamsungBadge(ElnApplication.getInstance(), badgeCount);
        } else if ("com.huawei.android.launcher".equals(homePackage)) {
            updateHuaweiBadge(badgeCount);
        }
    }

    public static void updateHuaweiBadge(int badgeCount) {
        try {
            Context appContext = ElnApplication.getInstance();
            // The class name comes from this app's own launch intent. Any exception on the way,
            // including one from a missing launch intent, is caught below and printed.
            String launch_cls = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName())
                .getComponent().getClassName();
            Bundle localBundle = new Bundle();
            localBundle.putString("package", appContext.getPackageName());
            localBundle.putString("class", launch_cls);
            localBundle.putInt("badgenumber", badgeCount);
            appContext.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                "change_badge", null, localBundle);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * run() never calls this method. The caller passes the Notification it is about to post, and
     * the count is set by reflection on an extraNotification field and its setMessageCount(int)
     * method. If either is absent, the exception is printed and the notification is left
     * unchanged.
     */
    public static void updateXiaomiBadge(Notification notification, int badgeCount) {
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", Integer.TYPE);
            method.invoke(extraNotification, badgeCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否当前的home是miui
     */
    public boolean isMiuiLauncher() {
        // Returns true only when the default home package equals one of the six listed names. A
        // null home package gives false.
        String homepackage = getHomePackage();
        if ("com.miui.miuilite".equals(homepackage)
            || "com.miui.home".equals(homepackage)
            || "com.miui.miuihome".equals(homepackage)
            || "com.miui.miuihome2".equals(homepackage)
            || "com.miui.mihome".equals(homepackage) || "com.miui.mihome2".equals(homepackage)) {
            return true;
        }
        return false;
    }
}
