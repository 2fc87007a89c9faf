/*
 * Per-tenant display names for post and position, cached in one static instance. The bean is saved
 * as JSON in SharedPrefs under "CustomizeBean_" plus the current tenant. getInstance loads it once
 * from that key, and update saves a new bean and replaces the cache. The getters fall back to
 * string resources when a name is empty.
 */
package com.jalvidor.base.common.entity;

import android.content.Context;
import android.text.TextUtils;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.base.PlaceholderBase;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.luye.R;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 配置租户特殊化配置
 */
public class TenantCustomizeBean extends PlaceholderBase implements Serializable {

    /**
     * Static, so Gson skips this field when toString serializes the bean.
     */
    private static TenantCustomizeBean mInstance = null;
    private String post;                    //岗位别名
    private String position;                //职位别名

    /**
     * Reads storage only when nothing is cached, so a later change of SHARE_Tenant has no effect
     * until update replaces the instance. The context argument is not used.
     */
    public static TenantCustomizeBean getInstance(Context context) {
        if (mInstance == null) {
            String tenant = SharedPrefs.getInstance().getDefaultString("SHARE_Tenant");
            String beanString = SharedPrefs.getInstance().getDefaultString("CustomizeBean_" + tenant);
            if (!TextUtils.isEmpty(beanString)) {
                mInstance = JsonUtil.fromJson2(beanString, TenantCustomizeBean.class);
            } else {
                mInstance = new TenantCustomizeBean();
            }
        }
        return mInstance;
    }

    /**
     * Writes the given bean, not this one, and commits before replacing the cache; neither the
     * receiver nor the context takes part.
     */
    public void update(Context context, TenantCustomizeBean bean) {
        String tenant = SharedPrefs.getInstance().getDefaultString("SHARE_Tenant");
        SharedPrefs.getInstance().putDefaultString("CustomizeBean_" + tenant, bean.toString()).commit();
        mInstance = bean;
    }

    public String getPost() {
        return TextUtils.isEmpty(post) ? ElnApplication.getInstance().getString(R.string.text_job) : post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getPosition() {
        return TextUtils.isEmpty(position) ? ElnApplication.getInstance().getString(R.string.text_position) : position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Produces the JSON that update stores and getInstance parses back.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
