package com.jalvidor.base.common.util;

import android.content.Context;

import com.jalvidor.lib.base.BaseApplication;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Start-up state of the app: the stored login and the push service (alias, tags, on/off).
 */
public final class AppStartup {

    private AppStartup() {
    }

    private static Context context() {
        return BaseApplication.getInstance();
    }

    /** Drops the stored login, so the next start goes to the login screen. */
    public static void clearLoginInfo() {
        SharedPrefs.getInstance()
                .putDefaultBoolean("key_isOnline", false)
                .remove("tenantId")
                .remove("is_alias_bind")
                .commit();
    }

    /** Clears the notifications the push service has shown. */
    public static void reset() {
        JPushInterface.clearAllNotifications(context());
    }

    /** Unbinds the alias and tags, so pushes for the user who left stop. */
    public static void clear() {
        JPushInterface.setAliasAndTags(context(), "", Collections.<String>emptySet(), null);
    }

    public static void setAlias(String alias, TagAliasCallback callback) {
        JPushInterface.setAlias(context(), alias, callback);
    }

    public static void setTags(String[] tags, TagAliasCallback callback) {
        Set<String> set = new LinkedHashSet<String>(Arrays.asList(tags));
        JPushInterface.setTags(context(), set, callback);
    }

    public static void cleanAlias(TagAliasCallback callback) {
        JPushInterface.setAlias(context(), "", callback);
    }

    public static void cleanTags(TagAliasCallback callback) {
        JPushInterface.setTags(context(), Collections.<String>emptySet(), callback);
    }

    public static boolean isPushStopped() {
        return JPushInterface.isPushStopped(context());
    }

    public static void stopPush() {
        JPushInterface.stopPush(context());
    }

    public static void resumePush() {
        JPushInterface.resumePush(context());
    }
}
