/*
 * Routes account results from the business manager to callback hooks that are empty by default, so
 * a subclass overrides only the ones it needs. deliveryByManager lazily supplies a one-element
 * delivery type array. onResponse picks a hook by matching the action string exactly and ignores
 * other actions.
 */
package com.jalvidor.base.manager;

import android.util.Pair;

import com.jalvidor.lib.core.BusinessObserver;

/**
 * 账户观察者
 *
 */
public abstract class AccountObserver implements BusinessObserver {
    /**
     * Stays null until the first deliveryByManager call, so a subclass can set it earlier to
     * declare other types.
     */
    protected int[] deliveryTypes;

    @Override
    public int[] deliveryByManager() {
        if(deliveryTypes == null) {
            deliveryTypes = new int[]{0};
        }
        return deliveryTypes;
    }

    @Override
    public void onResponse(boolean isSuccess, String action, Object data) {
        if ("getDynamicCode".equals(action)) {
            onDynamicCodeResult(isSuccess);
        } else if ("certification/center/login".equals(action)) {
            if (isSuccess) {
                onLoginSuccess();
            } else {
                // A failed login must carry a Pair of two Integers, which are unboxed into the
                // code and cause. Any other data type throws ClassCastException.
                Pair<Integer, Integer> pair = (Pair<Integer, Integer>) data;
                onLoginFailed(pair.first, pair.second);
            }
        } else if ("findPwdByMobile".equals(action)) {
            onFindPwdResult(isSuccess);
        } else if ("account/changePassByBindedPhone".equals(action)) {
            onChangePasswordResult(isSuccess);
        }else if("certification/center/logout".equals(action)){
            onLogoutResult(isSuccess);
        }
    }

    /**
     * 获取动态码结果
     */
    public void onDynamicCodeResult(boolean isSuccess) {
    }

    /**
     * 登录成功
     */
    public void onLoginSuccess() {
    }

    /**
     * 登录失败
     */
    public void onLoginFailed(int code, int cause) {
    }

    /**
     * 找回密码结果
     */
    public void onFindPwdResult(boolean isSuccess) {
    }

    /**
     * 修改密码后退出方法
     */
    public void onChangePasswordResult(boolean isSuccess) {
    }
    /**
     *
     * 退出登录结果返回方法
     */
    public void onLogoutResult(boolean isSuccess) {
    }
}
