/*
 * Wraps two SharedPreferences files behind one lazily created singleton: a shared file,
 * SP_ShareData, and a tenant file named from tenantPrefix and tenantId. Methods named with
 * Default, and remove, go to the shared file. The others go to whichever file setTenant last
 * selected, which is the shared file itself while the id is empty or "0". The put methods only
 * stage changes in the editors, and nothing is saved until commit. All this state lives in static
 * fields, so every caller sees the same selected file.
 */
package com.jalvidor.base.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.lib.base.BaseApplication;

public class SharedPrefs {
    private static final String TAG = SharedPrefs.class.getSimpleName();
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static SharedPreferences defaultPrefs;
    private static SharedPreferences.Editor defaultEditor;
    private static volatile SharedPrefs instance;
    private static String defaultString = "SP";
    /**
     * Start values only; the constructor replaces them through setTenant.
     */
    private static String tenantId = "0";
    private static String tenantPrefix = "luye";

    private SharedPrefs(Context context) {
        initDefaults(context);
        // The tenant id is the user id read from the JSON stored under "UserBean" in the shared
        // file, so the shared file must be opened before this line.
        String userId = UserInfo.getUserIdDirectFromJson(defaultPrefs.getString("UserBean", ""));
        setTenant(userId);
    }

    private static void initDefaults(Context context) {
        defaultPrefs = context.getSharedPreferences("SP_ShareData", Context.MODE_PRIVATE);
        defaultEditor = defaultPrefs.edit();
    }

    private static void initTenantPrefs(Context context) {
        // An empty or "0" id, or an empty prefix, selects the shared file, so prefs and editor
        // then point at the same objects as defaultPrefs and defaultEditor.
        if (TextUtils.isEmpty(tenantId) || "0".equals(tenantId) || TextUtils.isEmpty(tenantPrefix)) {
            // 没有租户id 用默认的
            if (defaultPrefs == null || editor == null) {
                initDefaults(context);
            }
            prefs = defaultPrefs;
            editor = defaultEditor;
        } else {
            // Example: prefix "luye" and id "42" open the file luye_ShareData_42.
            prefs = context.getSharedPreferences(tenantPrefix + "_ShareData_" + tenantId, Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    /**
     * Call commit before switching, since changes staged in the replaced tenant editor are not
     * saved by a later commit.
     */
    public void setTenant(String id) {
        tenantId = id;
        tenantPrefix = "luye";
        if (TextUtils.isEmpty(tenantPrefix) && defaultPrefs != null) {
            tenantPrefix = defaultPrefs.getString("SHARE_Tenant", defaultString);
        }
        initTenantPrefs(BaseApplication.getInstance());
    }

    public static SharedPrefs getInstance() {
        BaseApplication applicationContext = BaseApplication.getInstance();
        // Double-checked locking on the volatile field creates the instance once, even with
        // concurrent first calls.
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) {
                    instance = new SharedPrefs(applicationContext);
                }
            }
        }
        return instance;

    }

    // 字符串相关API
    private SharedPrefs putStringIn(String key, String value, boolean inTenant) {
        if (inTenant) {
            editor.putString(key, value);
        } else {
            defaultEditor.putString(key, value);
        }
        return this;
    }

    public SharedPrefs putString(String key, String value) {
        return putStringIn(key, value, true);
    }

    public SharedPrefs putDefaultString(String key, String value) {
        return putStringIn(key, value, false);
    }

    private String getStringFrom(String key, String defValue, boolean inTenant) {
        return inTenant ? prefs.getString(key, defValue) : defaultPrefs.getString(key, defValue);
    }

    public String getString(String key, String defValue) {
        return getStringFrom(key, defValue, true);
    }

    /**
     * Returns "" for a missing key.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getDefaultString(String key, String defValue) {
        return getStringFrom(key, defValue, false);
    }

    public String getDefaultString(String key) {
        return getDefaultString(key, "");
    }

    // int
    private SharedPrefs putIntIn(String key, int value, boolean inTenant) {
        if (inTenant) {
            editor.putInt(key, value);
        } else {
            defaultEditor.putInt(key, value);
        }
        return this;
    }

    public SharedPrefs putInt(String key, int value) {
        return putIntIn(key, value, true);
    }

    private int getIntFrom(String key, int defValue, boolean inTenant) {
        return inTenant ? prefs.getInt(key, defValue) : defaultPrefs.getInt(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return getIntFrom(key, defValue, true);
    }

    // Boolean相关API
    private SharedPrefs putBooleanIn(String key, boolean value, boolean inTenant) {
        if (inTenant) {
            editor.putBoolean(key, value);
        } else {
            defaultEditor.putBoolean(key, value);
        }
        return this;
    }

    public SharedPrefs putBoolean(String key, boolean value) {
        return putBooleanIn(key, value, true);
    }

    public SharedPrefs putDefaultBoolean(String key, boolean value) {
        return putBooleanIn(key, value, false);
    }

    private boolean getBooleanFrom(String key, boolean defValue, boolean inTenant) {
        return inTenant ? prefs.getBoolean(key, defValue) : defaultPrefs.getBoolean(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getBooleanFrom(key, defValue, true);
    }

    public boolean getDefaultBoolean(String key, boolean defValue) {
        return getBooleanFrom(key, defValue, false);
    }

    public boolean getDefaultBoolean(String key) {
        return getDefaultBoolean(key, false);
    }

    // Long相关API
    private SharedPrefs putLongIn(String key, long value, boolean inTenant) {
        if (inTenant) {
            editor.putLong(key, value);
        } else {
            defaultEditor.putLong(key, value);
        }
        return this;
    }

    public SharedPrefs putLong(String key, long value) {
        return putLongIn(key, value, true);
    }

    private long getLongFrom(String key, long defValue, boolean inTenant) {
        return inTenant ? prefs.getLong(key, defValue) : defaultPrefs.getLong(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return getLongFrom(key, defValue, true);
    }

    /**
     * Removes the key only from the shared file, and only once commit is called.
     */
    public SharedPrefs remove(String key) {
        defaultEditor.remove(key);
        return this;
    }

    // 提交
    public boolean commit() {
        // The tenant editor commits first, and the shared one only if that returns true. When no
        // tenant is set, both names hold the same editor, so it is committed twice.
        return editor.commit() && defaultEditor.commit();
    }
}
