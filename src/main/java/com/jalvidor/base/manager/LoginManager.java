/*
 * Sends the account requests (dynamic code, login, password recovery, password change, logout) to
 * CommonConstants.BASE_URL plus a path, each with listener objects that store results and call
 * notifyObserver using that path as the operation key. Session state lives in SharedPrefs, not in
 * fields: success listeners write it, and clearLoginState resets it. Either logout listener clears
 * local state, whatever the server answers. registerObserver hooks LoginChangeObserver into the
 * HomeManager, which in turn calls logout.
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.common.util.AppUsage;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.json.GetRequest;
import com.jalvidor.base.json.ParamList;
import com.jalvidor.base.json.PostRequest;
import com.jalvidor.base.json.VolleyManager;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.ui.activity.LoginActivity;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.core.AppRuntime;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.EnvironmentUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class LoginManager extends BusinessManager {

    ElnRuntime appContext;

    /**
     * Built around this manager; registerObserver adds it to the HomeManager and
     * LoginChangeObserver removes it again.
     */
    ApiResponseObserver observer = new LoginChangeObserver(this);

    public LoginManager(ElnRuntime appContext) {
        this.appContext = appContext;
    }

    /**
     * 请求动态密码
     */
    public void requestDynamicCode(int type, String tenantCode, String phone) {
        // Results come back only through notifications on "getDynamicCode", not as a return value.
        String url = CommonConstants.BASE_URL + "getDynamicCode";

        ParamList params = new ParamList();
        params.addParam("mobile_phone", phone);
        params.addParam("type", type);
        params.addParam("tenant_code", tenantCode);
        url = ParamList.buildUrl(params, url);

        GetRequest request = new GetRequest(url,
            new DynamicCodeSuccessListener(this),
            new DynamicCodeErrorListener(this));
        request.send();
    }

    public void login(int type, String tenantCode, String name, String password, boolean isForce) {
        String url = CommonConstants.BASE_URL + "certification/center/login";

        // Sent as a JSON object whose values are all strings, so type 2 becomes "2" and isForce
        // becomes "true" or "false".
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", Integer.toString(type));
        map.put("user_name", name);
        map.put("password", password);
        map.put("tenant_code", tenantCode);
        map.put("skip_duplicate_entries", Boolean.toString(isForce));
        map.put("device_code", EnvironmentUtils.getDeviceId());
        String body = new Gson().toJson(map);
        FLog.d("LoginProtocol", "start login:type=" + type + "tenant=" + tenantCode + " user=" + name + " force=" + isForce);

        // The tenant code and name go to the success listener for storage; the type goes to the
        // error listener for its failure payload.
        PostRequest request = new PostRequest(url, body.getBytes(),
            new LoginSuccessListener(this,tenantCode,name),
            new LoginErrorListener(this,type));
        request.send();
    }

    public void findPassword(String tenantCode, String phone, String authCode) {
        String url = CommonConstants.BASE_URL + "findPwdByMobile";

        ParamList params = new ParamList();
        params.addParam("tenant_code", tenantCode);
        params.addParam("mobile_phone", phone);
        params.addParam("valid_code", authCode);
        url = ParamList.buildUrl(params, url);

        GetRequest request = new GetRequest(url,
                new FindPasswordSuccessListener(this,tenantCode),
            new FindPasswordErrorListener(this)
        );
        request.send();
    }

    public void changePassword(String newPassword) {
        String url = CommonConstants.BASE_URL + "account/changePassByBindedPhone";

        Map<String, String> map = new HashMap<String, String>();
        map.put("new_pass", newPassword);
        String body = new Gson().toJson(map);

        PostRequest mChangePassRequest = new PostRequest(
                url, body.getBytes(),
                new ChangePasswordSuccessListener(this), null);

        mChangePassRequest.send();
    }


    public void registerObserver() {
        // Needs appContext to be non-null; unlike LoginChangeObserver, no check is made here.
        HomeManager manager = (HomeManager) appContext.getManager(1);
        manager.addObserver(observer);
        AppUsage.onForegroundChanged(false);
    }


    /**
     * 注销
     */
    public void logout(final AppRuntime runtime, final boolean isFirst) {

        // When offline, returns before anything is canceled or sent, so preferences, downloads and
        // the runtime are left untouched.
        if (!ElnRuntime.isOnline())
            return;

        // Pending requests are canceled before the logout request is queued, so the logout request
        // itself is not among those canceled.
        VolleyManager.cancelAll();

        String url = CommonConstants.BASE_URL + "certification/center/logout";
        GetRequest request = new GetRequest(url,
            new LogoutSuccessListener(this,isFirst,runtime),
            new LogoutErrorListener(this,isFirst,runtime));
        // Failures stay silent because LogoutErrorListener still clears local state.
        request.setShouldShowError(false);
        request.send();

    }


    /**
     * Package-private reset run by both logout listeners; isFirst is only forwarded to
     * LoginActivity.startLogin.
     */
    void clearLoginState(boolean isFirst) {
        // One commit applies the batch; "tenantCode" and "alias" are not touched here.
        SharedPrefs.getInstance()
                .putDefaultBoolean("key_isOnline", false)
                .remove("tenantId")
                .putDefaultString("ticket", "")
                .remove("is_alias_bind")
                .commit();

        DownloadManager.getInstance().setDownloadEnabled(false);
        DownloadManager.getInstance().reset();

        LoginActivity.startLogin(BaseApplication.getInstance(), isFirst, false);

        JPushMessageProtocol mAPI = (JPushMessageProtocol) appContext.getManager
                (6);
        mAPI.clearNotifications();
        BadgeManager manager = (BadgeManager) appContext.getManager(8);

        manager.setBadgeCount(0);

        AppUsage.onForegroundChanged(false);
        FLog.setLogOpen(false,false);  // 关闭日志上传接口
        appContext.setTimestamp(0);
        // 停止并清除请求队列
        VolleyManager.cancelAll();
    }
}
