/*
 * Serves as the app-wide runtime. It lazily creates and caches nine business managers by id 0 to
 * 8, subscribes observers to them, keeps the top activity and a timestamp, and reads login and
 * offline flags from SharedPrefs. It also sends HTTP requests for web pages. getManager is the
 * single entry to the managers, and registering observers and request callbacks both go through
 * it. Request results return through SuccessCallback and ErrorCallback, which hand a JavaScript
 * call string to manager 4.
 */
package com.jalvidor.base.base;

import android.content.Intent;
import android.text.TextUtils;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.json.BaseRequest;
import com.jalvidor.base.json.GetRequest;
import com.jalvidor.base.json.ParamList;
import com.jalvidor.base.json.PostRequest;
import com.jalvidor.base.json.PutRequest;
import com.jalvidor.base.manager.BadgeManager;
import com.jalvidor.base.manager.CourseEventManager;
import com.jalvidor.base.manager.DownloadManager;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.manager.JPushMessageProtocol;
import com.jalvidor.base.manager.LoginManager;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.manager.OfflineManager;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.activity.BaseActivity;
import com.jalvidor.base.ui.activity.HomeActivity;
import com.jalvidor.base.ui.activity.MyDownloadActivity;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.core.AppRuntime;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.core.BusinessObserver;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class ElnRuntime extends AppRuntime {
    /**
     * One static lock guards both the creation of the array and of each manager, so two threads
     * asking for the same id get the same instance.
     */
    public static final ReentrantLock managerLock = new ReentrantLock();
    /**
     * Indexed by manager id; a slot stays null until that manager is first requested, or after its
     * creation failed.
     */
    private BusinessManager[] managers;
    private BaseActivity topActivity;
    /**
     * A plain stored value, 0 until setTimestamp is called; this class never reads it itself.
     */
    private long timestamp = 0L;

    @Override
    public void onDestroy() {
        // Only slots that hold a manager are destroyed; if a manager's onDestroy throws, the error
        // is logged and the loop goes on with the rest.
        for( int i = 0; i < 9; ++i ) {
            BusinessManager manager = this.managers[i];
            if(manager != null) {
                try {
                    manager.onDestroy();
                } catch (Throwable t) {
                    FLog.e("ElnRuntime", t, null);
                }
            }
        }

    }

    @Override
    public BusinessManager getManager(int which) {
        // Ids outside 0..8 throw IllegalArgumentException; any id inside that range is accepted.
        if(which > -1 && which < 9) {
            // The unlocked test skips the lock on the usual path, and the test repeats under the
            // lock so a thread that waited does not replace an array another thread just made.
            if(this.managers == null) {
                managerLock.lock();

                try {
                    if(this.managers == null) {
                        this.managers = new BusinessManager[9];
                    }
                } finally {
                    managerLock.unlock();
                }
            }

            BusinessManager manager = this.managers[which];
            if(manager == null) {
                managerLock.lock();

                try {
                    // Read again under the lock so a manager another thread created meanwhile is
                    // reused, not replaced.
                    manager = this.managers[which];
                    if(manager == null) {
                        // A constructor that throws is logged and leaves null in the slot, so this
                        // call returns null and the next call tries to create the manager again.
                        try {
                            manager = this.createManager(which);
                        } catch (Throwable t) {
                            FLog.e("ElnRuntime", t, "getManager()");
                        }

                        this.managers[which] = manager;
                    }
                } finally {
                    managerLock.unlock();
                }
            }

            return manager;
        } else {
            throw new IllegalArgumentException("manager id=" + which + " isn\'t valid[0,8].");
        }
    }

    /**
     * Maps ids to classes: 0 LoginManager, 1 HomeManager, 2 MomentManager, 3 StudyApiManager, 4
     * CourseEventManager, 5 OfflineManager, 6 JPushMessageProtocol, 7 DownloadManager, 8
     * BadgeManager; any other id gives null.
     */
    private BusinessManager createManager(int which) {
        BusinessManager manager = null;
        switch(which) {
            case 0:
                manager = new LoginManager(this);
                break;
            case 1:
                manager = new HomeManager(this);
                break;
            case 2:
                manager = new MomentManager(this);
                break;
            case 3:
                manager = new StudyApiManager(this);
                break;
            case 4:
                manager = new CourseEventManager(this);
                break;
            case 5:
                manager = new OfflineManager(this);
                break;
            case 6:
                manager = new JPushMessageProtocol(this);
                break;
            case 7:
                manager = new DownloadManager(this);
                break;
            case 8:
                manager = new BadgeManager(this);
                break;
        }

        return manager;
    }

    /**
     * Adds the observer to each manager whose id it lists in deliveryByManager. The loop stops at
     * the first id outside 0..8, or whose manager could not be created, so later ids are skipped:
     * for {4, 9, 1} only manager 4 gets the observer. A null observer or an empty list does
     * nothing.
     */
    public void registerObserver(BusinessObserver observer) {
        if(observer != null) {
            int[] allBusiness = observer.deliveryByManager();
            if(allBusiness != null && allBusiness.length != 0) {
                int size = allBusiness.length;

                for(int i = 0; i < size; ++i) {
                    if(allBusiness[i] <= -1 || allBusiness[i] >= 9) {
                        return;
                    }

                    BusinessManager manager = this.getManager(allBusiness[i]);
                    if(manager == null) {
                        return;
                    }

                    manager.addObserver(observer);
                }

            }
        }
    }

    /**
     * Walks the same id list with the same early stops as registerObserver, so the observer must
     * report the same ids at both calls to be removed from every manager.
     */
    public void unregisterObserver(BusinessObserver observer) {
        if(observer != null) {
            int[] allBusiness = observer.deliveryByManager();
            if(allBusiness != null && allBusiness.length != 0) {
                int size = allBusiness.length;

                for(int i = 0; i < size; ++i) {
                    if(allBusiness[i] <= -1 || allBusiness[i] >= 9) {
                        return;
                    }

                    // getManager creates a manager that does not exist yet, even here when the
                    // observer is only being removed.
                    BusinessManager manager = this.getManager(allBusiness[i]);
                    if(manager == null) {
                        return;
                    }

                    manager.removeObserver(observer);
                }

            }
        }
    }

    /** Leaves the app: every open screen is finished. */
    public void exitApp() {
        BaseActivity.finishAll();
    }

    public void setTopActivity(BaseActivity activity) {
        this.topActivity = null;
        this.topActivity = activity;
    }

    public BaseActivity getTopActivity() {
        return this.topActivity;
    }

    public void clearTopActivity() {
        this.topActivity = null;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns "0" when no UserInfo exists or the online flag is false, so callers always get a
     * value, even when logged out.
     */
    public static String getAccountCode() {
        UserInfo account = UserInfo.getInstance(BaseApplication.getInstance());
        return account != null && isOnline()?account.account_code:"0";
    }

    /**
     * Same rule as getAccountCode: "0" unless a UserInfo exists and the user is online.
     */
    public static String getUserId() {
        UserInfo account = UserInfo.getInstance(BaseApplication.getInstance());
        return account != null && isOnline()?account.user_id:"0";
    }

    public static boolean isOfflineMode() {
        return SharedPrefs.getInstance().getDefaultBoolean("key_offLineMode");
    }

    public static boolean isOnline() {
        return SharedPrefs.getInstance().getDefaultBoolean("key_isOnline", false);
    }

    public static boolean isDownloadApplicationActive() {
        return SharedPrefs.getInstance().getDefaultBoolean("IS_DOWNLOAD_APPLICATION_ACTIVE", false);
    }

    /**
     * Sets and commits the offline flag first, then picks a screen. When online, it opens
     * HomeActivity if a non-empty study_arrange value is stored, and otherwise MyDownloadActivity
     * with a toast. When not online, it only shows a toast asking the user to log in. The flag
     * stays set in that case too, and the calling activity is finished every time.
     */
    public void enterOfflineMode(BaseActivity activity) {
        SharedPrefs.getInstance().putDefaultBoolean("key_offLineMode", true).commit();
        if(isOnline()) {
            if(!TextUtils.isEmpty(SharedPrefs.getInstance().getString("study_arrange", null))) {
                activity.startActivity(new Intent(activity, HomeActivity.class));
            } else {
                activity.startActivity(new Intent(activity, MyDownloadActivity.class));
                ToastUtil.showToast(activity, ElnApplication.getInstance().getString(R.string.enter_offline_mode));
            }
        } else {
            ToastUtil.showToast(activity, ElnApplication.getInstance().getString(R.string.need_login_to_offline_mode));
        }

        activity.finish();
    }

    /**
     * Sends a web page's HTTP request and routes the answer back to JavaScript: client becomes the
     * tag, and callback becomes the id that both callbacks put into app_callback. Nothing is sent
     * when client or httpMethod is null, or when the method is not GET, POST or PUT (case
     * ignored).
     */
    public void sendRequest(String client, String url, String callback, String httpMethod, String postData) {
        if(client != null && httpMethod != null) {
            com.jalvidor.base.base.SuccessCallback request = new com.jalvidor.base.base.SuccessCallback(this,callback,client);
            ErrorCallback errorListener = new ErrorCallback(this,url,callback,client);
            BaseRequest request1 = null;
            if("GET".equalsIgnoreCase(httpMethod)) {
                // For GET, postData must be a JSON object; each top-level key becomes a query
                // parameter with its value as a string from optString, so {"page":2} adds
                // parameter page with value "2". Malformed JSON is only printed, and the URL goes
                // out unchanged.
                ParamList params = new ParamList();
                if(!TextUtils.isEmpty(postData)) {
                    try {
                        JSONObject json = new JSONObject(postData);
                        Iterator keys = json.keys();

                        while(keys.hasNext()) {
                            String key = (String)keys.next();
                            params.addParam(key, json.optString(key, ""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if(params.size() > 0) {
                    url = ParamList.buildUrl(params, url);
                }

                request1 = new GetRequest(url, request, errorListener);
            } else if("POST".equalsIgnoreCase(httpMethod)) {
                // POST and PUT send postData as the body, encoded in the platform default charset.
                request1 = new PostRequest(url, postData.getBytes(), request, errorListener);
            } else if("PUT".equalsIgnoreCase(httpMethod)) {
                request1 = new PutRequest(url, postData.getBytes(), request, errorListener);
            }

            if(request1 != null) {
                request1.send();
            }

        }
    }

}
