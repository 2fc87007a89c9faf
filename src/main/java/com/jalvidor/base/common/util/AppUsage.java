/*
 * Measures how long a logged-in user keeps the app in the foreground and uploads those durations.
 * Start, check and end requests are posted to one background HandlerThread. A start records an
 * in-use event; an end measures the session on the monotonic clock and, across local midnight,
 * splits it into two chained events. Chains are queued and uploaded one after another: each upload
 * merges them with the user's stored per-date records, serializes them to JSON and hands them to
 * HomeManager. A successful upload deletes the stored records and moves on; a failure, no network
 * or no login stores the chain in the database and moves on.
 */
package com.jalvidor.base.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.db.SessionLengthDao;
import com.jalvidor.base.common.db.a.SessionLength;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.network.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * app使用统计
 * 统计使用时间，仅限于app在前台
 */
public class AppUsage {
    private static boolean inUse = false;//指示变量，用来更新开始inUse和结束inUse时间段，更新到数据库
    /**
     * Set to true by every markInUse and recomputed from the process list by checkNotInUse;
     * nothing else clears it, so it stays true after the app leaves the foreground until a
     * checkNotInUse runs.
     */
    private static boolean inForeground = false;
    /**
     * Written by markInUse, checkNotInUse and uploadData2, but read only by markInUse for a log
     * line.
     */
    private static int loginState = 0;//0：初始状态（未收到状态改变login是初始状态），1：login不合法，2：login已验证合法
    /**
     * Taken from SystemClock.elapsedRealtime, which keeps counting during sleep and ignores
     * wall-clock changes.
     */
    private static long inUseStartTime = 0;
    /**
     * All posted messages run in order on this single background thread.
     */
    private static HandlerThread thread;
    private static Handler handler;
    /**
     * Each entry is the head of a chain linked through next, and a whole chain is uploaded in one
     * request.
     */
    private static LinkedBlockingQueue<ChangeEvent> uploadQueue;
    /**
     * One observer instance is shared by every upload; it is added for each upload and removes
     * itself when a result arrives.
     */
    private static ApiResponseObserver uploadObserver = null;
    /**
     * True from the moment uploadNext takes a chain until uploadNext finds the queue empty;
     * addUploadTask checks it before starting an upload.
     */
    private static boolean uploading = false;
    /**
     * Holds events that could not be uploaded; uploadData2 merges them into the next upload, and a
     * successful upload deletes them for the current user.
     */
    static SessionLengthDao database = new SessionLengthDao();

    static {
        thread = new HandlerThread("AppUsage");
        // Started before getLooper so that the looper already exists for the Handler built below.
        thread.start();
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 0 comes from sendInUse, 1 from sendCheckNotInUse and 2 from
                // onForegroundChanged(false).
                switch (msg.what) {
                    case 0:
                        FLog.d("AppUsage", "msg doInUse");
                        markInUse();
                        break;
                    case 1:
                        FLog.d("AppUsage", "msg doCheckNotInUse");
                        checkNotInUse();
                        break;
                    case 2:
                        markNotInUse();
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        handler = new Handler(thread.getLooper(), callback);
        uploadQueue = new LinkedBlockingQueue<>();
        uploadObserver = new ApiResponseObserver() {
            @Override
            public void onLoginStatistics(boolean success, ChangeEvent changeEvent) {
                super.onLoginStatistics(success, changeEvent);
                HomeManager managerHome = (HomeManager) BaseApplication.getInstance().getAppRuntime().getManager(1);
                // Removed before the result is handled, so later results reach it only after the
                // next upload adds it again.
                managerHome.removeObserver(this);
                if (success) {
                    FLog.d("AppUsage", "upload data finish");
                    UserInfo user = UserInfo.getInstance(BaseApplication.getInstance());
                    // Deletes by the logged-in user's id, whereas uploadData2 queried by the
                    // event's userId.
                    database.deleteByUserId(user.user_id);
                    uploadNext();
                } else {
                    FLog.d("AppUsage", "upload data error");
                    onUploadFailed(changeEvent);
                }
            }
        };
    }

    /**
     * Called after each success and each failure, and by addUploadTask when idle; it is also the
     * only place where uploading becomes false.
     */
    static synchronized void uploadNext() {
        // 处理下一个上传任务
        FLog.d("AppUsage", "ready to doUploadTask");
        ChangeEvent changeEvent = uploadQueue.poll();
        uploading = changeEvent != null;
        if (changeEvent != null) {
            FLog.d("AppUsage", "take upload task to upload");
            uploadData2(changeEvent);
        } else {
            FLog.d("AppUsage", "no upload task to upload");
        }
    }

    /**
     * 上传日志数据
     */
    private static void uploadData2(ChangeEvent updateEvent) {
        // When offline, onUploadFailed stores the chain and calls uploadNext again, so one offline
        // pass writes the whole queue to the database chain by chain and ends with uploading
        // false.
        if (!NetworkUtil.isNetworkConnected(BaseApplication.getInstance())) {
            FLog.d("AppUsage", "uploadData() no network, return.");
            onUploadFailed(updateEvent);
            return;
        }
        // Logged out takes the same storing path, and loginState 1 records that the login check
        // failed.
        if (!isLoggedIn()) {
            loginState = 1;
            FLog.d("AppUsage", "uploadData() isLogin=false, return.");
            onUploadFailed(updateEvent);
            return;
        }

        // The user's stored records form the base list, and the events then replace or extend it
        // by date.
        List<SessionLength> allRecord = database.queryByUserId(updateEvent.userId);
        if (allRecord == null || allRecord.size() <= 0) {
            FLog.d("AppUsage", "uploadData() no old data to upload.");
            allRecord = new ArrayList<>();
        }

        ChangeEvent curEvent = updateEvent;
        // Walks the chain; for a midnight split this is the earlier day's event followed by
        // today's.
        while (curEvent != null) {
            SessionLength sessionLengthEn = database.getOrCreateRecord(curEvent);
            curEvent.sessionLength = sessionLengthEn;
            boolean update = false;
            // Matching on the trimmed statistics_date keeps one entry per date: a stored record
            // for the same date is replaced by the event's record, otherwise that record is
            // appended.
            for (int i = 0; i < allRecord.size(); i++) {
                String recordDate = allRecord.get(i).statistics_date.trim();
                if (sessionLengthEn != null && recordDate.equals(sessionLengthEn.statistics_date.trim())) {
                    allRecord.set(i, sessionLengthEn);
                    FLog.d("AppUsage", "uploadData() replace sessionLengthEn data");
                    update = true;
                    break;
                }
            }
            if (!update && sessionLengthEn != null) {
                allRecord.add(sessionLengthEn);
            }
            curEvent = curEvent.next;
        }

        FLog.d("AppUsage", "uploadData() upload list.size=" + allRecord.size());
        UserInfo user = UserInfo.getInstance(BaseApplication.getInstance());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // These edits change the list's objects in place, and those include the SessionLength each
        // event holds, so the events carry the edited fields afterwards.
        for (SessionLength item : allRecord) {
            item.user_id = user.user_id;
            item.statistics_date = item.statistics_date.replace(".", "-");//上传用‘-’格式
            // Formatted from statistics_date_long in the device's default time zone.
            item.last_active_time = df.format(new Date(item.statistics_date_long));
        }

        Gson gson = new Gson();
        // The TypeToken keeps the element type, so Gson writes a JSON array of SessionLength
        // objects.
        String json = gson.toJson(allRecord, new TypeToken<List<SessionLength>>() {
        }.getType());
        FLog.d("AppUsage", "upload data:" + json);

        HomeManager managerHome = (HomeManager) BaseApplication.getInstance().getAppRuntime().getManager(1);
        // Added before the request is sent, so a result that arrives quickly still finds the
        // observer.
        managerHome.addObserver(uploadObserver);
        managerHome.addLoginStatistics(json, updateEvent);
    }

    /**
     * Stores each event of the chain, first building its record if it has none yet, as after the
     * offline or logged-out returns, and then moves on to the next queued chain.
     */
    static void onUploadFailed(ChangeEvent changeEvent) {
        FLog.d("AppUsage", "doUploadFail");
        ChangeEvent curEvent = changeEvent;
        while (curEvent != null) {
            if (curEvent.sessionLength == null) {
                curEvent.sessionLength = database.getOrCreateRecord(curEvent);
            }
            if (curEvent.sessionLength != null) {
                database.addUsageRecord2(curEvent);
            }
            curEvent = curEvent.next;
        }
        // 处理下一个上传数据任务
        uploadNext();
    }

    public static boolean isForeground() {
        return inForeground;
    }

    /**
     * @param context
     * @return 应用进程是否在前台
     */
    @Deprecated
    public static boolean isAppForeground(Context context) {
        // Foreground means a running process named after the package with IMPORTANCE_FOREGROUND; a
        // null process list counts as background.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 收到inUse事件处理，如果没有未结束的inUse，启动inUse，并打点inUse起始时间
     */
    static synchronized void markInUse() {
        // 如果isLogin:false，就不做记录
        inForeground = true;
        if (!isLoggedIn()) {
            loginState = 1;
            FLog.d("AppUsage", "doInUse() isLogin=false, return.");
            // A logout cancels the requests in flight, so an upload's result may never come. Logged
            // out, the queue goes to the database, which also ends that upload.
            uploadNext();
            return;
        }
        if (loginState == 1) {
            FLog.d("AppUsage", "doInUse() isLoginAction");
        }
        // Any successful login check marks the login as valid.
        loginState = 2;

        // Only the first markInUse of a session records an event; repeat calls while inUse is true
        // do nothing past the login check.
        if (!inUse) {
            inUse = true;
            inUseStartTime = SystemClock.elapsedRealtime();
            FLog.d("AppUsage", "doInUse() set isInUse=true");

            long curTime = System.currentTimeMillis();
            long duration;
            // inUseStartTime was just set, so the else branch normally runs: for example, 4 ms
            // later gives (4 + 1000) / 1000 = 1, so the start event gets 1 second unless a full
            // second passed between the two clock reads.
            if (inUseStartTime <= 0) {
                duration = 1;
                inUseStartTime = SystemClock.elapsedRealtime();
            } else {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                duration = (elapsedRealtime - inUseStartTime + 1000) / 1000;
                // The start is moved to this second read, and markNotInUse measures the session
                // from here.
                inUseStartTime = elapsedRealtime;
            }

            UserInfo user = UserInfo.getInstance(BaseApplication.getInstance());
            // This local name shadows the static inUse field inside this block; the field was
            // already set above.
            ChangeEvent inUse = new ChangeEvent(user.user_id, true, false, curTime, duration);
            addUploadTask(inUse);
            FLog.checkUpload();
        }
    }

    /**
     * Called only from markInUse and markNotInUse, which hold the same class lock, so the queueing
     * and the uploading check happen together.
     */
    private static synchronized void addUploadTask(ChangeEvent changeEvent) {
        FLog.d("AppUsage", "addUploadTask:" + changeEvent.toString());
        uploadQueue.add(changeEvent);
        FLog.d("AppUsage", "addUploadTask sUpdateUploadDataQueue.size():" + uploadQueue.size());
        // An add starts uploading here only when no upload is in flight. Other items wait for
        // uploadNext after an upload finishes or fails.
        if (!uploading) {
            uploadNext();
        }
    }

    /**
     * 只用来提供主动的验证机制，避免未收到事件造成的runtime统计缺失
     */
    static void checkNotInUse() {
        // Refreshes inForeground from the process list even when the user is logged out.
        inForeground = isAppForeground(BaseApplication.getInstance());
        if (!isLoggedIn()) {
            loginState = 1;
            FLog.d("AppUsage", "doCheckNotInUse() isLogin false, return.");
        } else if (inForeground) {
            FLog.d("AppUsage", "doCheckNotInUse() isForeground, goto doInUse()");
            markInUse();
        } else {
            // Logged in and in the background ends the session; markNotInUse returns early if no
            // session is open.
            markNotInUse();
        }
    }

    /**
     * 收到notInUse事件处理
     * 如果不是inUse状态，直接return
     * 如果是，处理inUse起始和结束时间
     * 如果跨天，虚拟出一个jumpDayEvent
     */
    static synchronized void markNotInUse() {//移除前台栈顶的Activity
        ((ElnRuntime) ElnApplication.getInstance().getAppRuntime()).clearTopActivity();

        // The top activity is cleared before this check, so that happens even when no session is
        // open.
        if (!inUse) {
            FLog.d("AppUsage", "doNotInUse() isInUse = false, return.");
            return;
        }
        // The message badge is refreshed only when a session actually ends.
        HomeManager managerHome = (HomeManager) ElnApplication.getInstance().getAppRuntime().getManager(1);
        managerHome.fetchMessageBadge();

        // inUse结束时间处理
        long endTime = System.currentTimeMillis();
        // currentMillisecond is the time since local midnight, built from TimeUtil's hour, minute,
        // second and millisecond of endTime; at 00:10:00.000 it is 600000.
        long curHour = TimeUtil.getHour(endTime) * 60L * 60L * 1000L;
        long curMinute = TimeUtil.getMinute(endTime) * 60L * 1000L;
        long curSecond = TimeUtil.getSecond(endTime) * 1000L;
        long currentMillisecond = curHour + curMinute + curSecond + TimeUtil.getMillisecond(endTime);

        inUse = false;
        FLog.d("AppUsage", "doNotInUse() set isInUse=false");

        // Measured on the monotonic clock, so wall-clock changes during the session do not affect
        // it.
        long stayTimeThisDay = SystemClock.elapsedRealtime() - inUseStartTime;
        long stayTimeNextDay = 0;
        boolean crossDay = false;

        // 使用时长超过今天已过去的时间，说明跨天了
        if (stayTimeThisDay >= currentMillisecond) {
            // Example: ending at 00:10:00.000 after 900000 ms gives 300000 ms for the previous day
            // and 600000 for today; as the log labels it, stayTimeNextDay holds the earlier day's
            // part, and a session spanning several midnights puts everything before today's
            // midnight there.
            stayTimeNextDay = stayTimeThisDay - currentMillisecond;
            FLog.d("AppUsage", "doNotInUse() stayTime yesterday=" + stayTimeNextDay + " today=" + currentMillisecond);
            crossDay = true;
            stayTimeThisDay = currentMillisecond;
        }

        UserInfo user = UserInfo.getInstance(BaseApplication.getInstance());

        ChangeEvent jumpDayEvent = null;
        // A session exactly as long as today's elapsed time leaves this at 0, so crossDay is true
        // but no earlier-day event is made.
        if (stayTimeNextDay > 0) {
            long durationYesterday = stayTimeNextDay / 1000;
            // The timestamp is one second before today's midnight, so the record falls on the
            // previous day; 300000 ms truncates to 300 seconds.
            jumpDayEvent = new ChangeEvent(user.user_id, false, true, endTime - currentMillisecond - 1000, durationYesterday);
        }

        long durationToday = stayTimeThisDay / 1000;
        ChangeEvent notInUse = new ChangeEvent(user.user_id, crossDay, false, endTime, durationToday);
        // Both events are chained and queued as one task, so both days go up in one request or are
        // stored together on failure.
        if (jumpDayEvent != null) {
            jumpDayEvent.next = notInUse;
            addUploadTask(jumpDayEvent);
        } else {
            addUploadTask(notInUse);
        }
    }

    /**
     * 判断用户是否已经登录成功，十分重要
     *
     * @return
     */
    private static boolean isLoggedIn() {
        UserInfo user = UserInfo.getInstance(BaseApplication.getInstance());
        return ElnRuntime.isOnline() && user != null && !TextUtils.isEmpty(user.user_id);
    }

    public static void sendInUse() {
        FLog.d("AppUsage", "send inUse");
        // Only posts; markInUse runs later on the statistics thread.
        handler.sendEmptyMessage(0);
    }

    public static void sendCheckNotInUse() {
        FLog.d("AppUsage", "send checkNotInUse");
        handler.sendEmptyMessage(1);
    }

    /**
     * 结束inUse，immediate为true时在当前线程直接处理，否则交给统计线程处理
     */
    public static void onForegroundChanged(boolean immediate) {
        // immediate runs markNotInUse on the caller's thread under the class lock, so the session
        // is closed before this call returns.
        if (immediate) {
            markNotInUse();
        } else {
            handler.sendEmptyMessage(2);
        }
    }
}
