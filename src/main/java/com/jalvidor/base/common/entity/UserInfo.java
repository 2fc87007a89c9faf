/*
 * Holds the logged-in user's profile and one shared copy of it. getInstance loads that copy from
 * the preference store on its first call. updateUserBean swaps the copy and writes it back. Both
 * are synchronized on the class, so the load and the replacement do not interleave.
 * getUserIdDirectFromJson reads just the id from a stored string without building a user.
 */
package com.jalvidor.base.common.entity;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.json.JsonUtil;

/**
 * The logged-in user (account/getLoginInfo), kept as JSON under "UserBean" in the default
 * preference store and cached in memory.
 */
public class UserInfo {

    private static final String KEY = "UserBean";
    /**
     * Set lazily by getInstance and replaced by updateUserBean. The setters change this shared
     * object, but the store sees those changes only when updateUserBean is called with it.
     */
    private static UserInfo instance;

    public String user_id;
    public String account_code;
    public String staff_id;
    public String person_name;
    public String dept_name;
    public String header_url;
    public String personal_signature;
    public String level_name;
    public String next_level_name;
    private int level;
    private long exp;
    private long max_exp;
    private long gold;
    private String sex;
    private String marital_status;
    private String binded_email;
    private String binded_mobile_phone;

    /** The stored user, or an empty one (no user_id) before the first login. */
    public static synchronized UserInfo getInstance(Context context) {
        if (instance == null) {
            String json = SharedPrefs.getInstance().getDefaultString(KEY);
            // A missing or empty entry skips parsing. A null result from fromJson2 also falls
            // through to a new, empty user.
            UserInfo stored = TextUtils.isEmpty(json) ? null : JsonUtil.fromJson2(json, UserInfo.class);
            instance = stored != null ? stored : new UserInfo();
        }
        return instance;
    }

    /** Stores the user and makes it the one getInstance returns. */
    public static synchronized void updateUserBean(UserInfo user) {
        instance = user;
        // The in-memory copy is swapped before the write, so getInstance returns the new user from
        // this point on.
        SharedPrefs.getInstance().putDefaultString(KEY, JsonUtil.toJson2(user)).commit();
    }

    /** Reads user_id from stored JSON without building the user; "" when there is none. */
    public static String getUserIdDirectFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        // Gson's parseString throws on malformed text. A root that is not an object, a missing
        // user_id or a JSON null gives "". A numeric id comes back as text, so {"user_id":42}
        // gives "42".
        JsonElement root = JsonParser.parseString(json);
        JsonElement id = root.isJsonObject() ? root.getAsJsonObject().get("user_id") : null;
        return id == null || id.isJsonNull() ? "" : id.getAsString();
    }

    /**
     * The person id here is user_id, not staff_id.
     */
    public String getPersonId() {
        return user_id;
    }

    public String getPersonName() {
        return person_name;
    }

    public String getDeptName() {
        return dept_name;
    }

    public String getHeaderUrl() {
        return header_url;
    }

    public void setHeaderUrl(String headerUrl) {
        header_url = headerUrl;
    }

    public String getLevelName() {
        return level_name;
    }

    public void setLevelName(String levelName) {
        level_name = levelName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public long getMax_exp() {
        return max_exp;
    }

    public void setMax_exp(long maxExp) {
        max_exp = maxExp;
    }

    /**
     * Backed by the gold field.
     */
    public long getGoldCoin() {
        return gold;
    }

    public void setGoldCoin(long goldCoin) {
        gold = goldCoin;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setMarital_status(String maritalStatus) {
        marital_status = maritalStatus;
    }

    public String getBinded_email() {
        return binded_email;
    }

    public void setBinded_email(String email) {
        binded_email = email;
    }

    public String getBinded_mobile_phone() {
        return binded_mobile_phone;
    }

    public void setBinded_mobile_phone(String phone) {
        binded_mobile_phone = phone;
    }
}
