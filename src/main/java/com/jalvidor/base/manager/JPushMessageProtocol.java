/*
 * Handles push broadcasts in two ways. A custom message is logged and forwarded to observers when
 * the debug tool is on, and is shown as a local notification when the app is in the background. A
 * tapped notification opens the screen its extras point to. The tap is routed at once if the home
 * screen is showing; otherwise it is stashed in pendingNotice and a start screen is launched, and
 * handlePendingNotice later consumes the stash. Routing also marks the home message read through
 * the home manager.
 */
package com.jalvidor.base.manager;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.entity.PushExtra;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.AppStartup;
import com.jalvidor.base.common.util.AppUsage;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.receiver.JPushMessageReceiver;
import com.jalvidor.base.ui.activity.DebugToolActivity;
import com.jalvidor.base.ui.activity.GuideAdActivity;
import com.jalvidor.base.ui.activity.HomeActivity;
import com.jalvidor.base.ui.activity.LiveDetailActivity;
import com.jalvidor.base.ui.activity.MessageNoticeActivity;
import com.jalvidor.base.ui.activity.NoticeDetailWebActivity;
import com.jalvidor.base.ui.activity.RecommendCourseListActivity;
import com.jalvidor.base.ui.activity.StudyPlanActivity;
import com.jalvidor.base.ui.activity.Survey2WebActivity;
import com.jalvidor.base.ui.activity.TaskDetailActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;
import com.jalvidor.base.ui.home.entity.HomeMessageEn;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class JPushMessageProtocol extends BusinessManager {
    //调试日志
    public StringBuilder debugLog = new StringBuilder();
    /**
     * Holds a tapped notification's extras until handlePendingNotice runs. It is set only in the
     * opened branch and is cleared when handled, on clearNotifications and on onDestroy.
     */
    private PushExtra pendingNotice = null;

    public JPushMessageProtocol(ElnRuntime runtime) {
    }

    /**
     * Picks between the two handled broadcast actions and ignores all others.
     */
    public void dispatchPushMessage(Context context, String action, Bundle bundle) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) { //接受到推送下来的自定义消息
            FLog.d("JPushMessageProtocol", "接收到自定义消息");
            // Logging and the observer callback happen only with the debug tool enabled, but the
            // background notification below runs for every custom message.
            if (DebugToolActivity.isDebugEnabled()) {
                String title = bundle.getString(JPushInterface.EXTRA_TITLE);
                String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                String logType = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
                String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
                StringBuilder sb = new StringBuilder();
                sb.append(TimeFormatter.getCurrentTime()).append("\n");
                sb.append("接收到一条自定义消息:").append("\n");
                sb.append("消息id:").append(msgId).append("\n");
                sb.append("标题:").append(title).append("\n");
                sb.append("内容:").append(content).append("\n");
                sb.append("当前用户id:").append(UserInfo.getInstance(ElnApplication.getInstance()).user_id).append("\n");
                sb.append("附加字段:").append(extras).append("\n\n");
                appendDebugLog(sb);

                notifyMessageReceived(title, content, extras, msgId);
            }
            notifyIfBackground(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) { //用户点击打开了通知
            FLog.d("JPushMessageProtocol", "通知栏被点击");

            String extrasJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
            FLog.d("JPushMessageProtocol", "extrasJson = " + extrasJson);
            // Extras are parsed only when online. When offline, any earlier stash is discarded, so
            // a later handlePendingNotice opens nothing.
            if (ElnRuntime.isOnline()) {
                PushExtra extras = JsonUtil.fromJson2(extrasJson, PushExtra.class);
                if (isHomeActivityOnTop()) {
                    openNoticeTarget(context, extras);
                } else {
                    // Stashed for handlePendingNotice because the home screen is not showing.
                    // FLAG_ACTIVITY_NEW_TASK is set because the context here need not be an
                    // Activity.
                    pendingNotice = extras;
                    Intent intent = new Intent(context, GuideAdActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                pendingNotice = null;
                Intent intent = new Intent(context, GuideAdActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Checks up to five running tasks. Returns true only when one of them has HomeActivity as its
     * base activity and the runtime also reports the app as active.
     */
    private boolean isHomeActivityOnTop() {
        boolean isHomeActivityOnTop = false;
        boolean isAppProcessOnTop = false;
        ActivityManager activityManager = (ActivityManager) ElnApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(5);
        if (runningTaskInfos != null) {
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
                ComponentName cn = runningTaskInfo.baseActivity;
                String clazzName = cn.getClassName();
                // This flag is overwritten on each pass, but the break keeps the first match, so
                // after the loop it is true exactly when some task matched.
                isHomeActivityOnTop = HomeActivity.class.getName().equals(clazzName);
                FLog.d("isActive", clazzName);
                if (isHomeActivityOnTop) {
                    break;
                }
            }
        }

        isAppProcessOnTop = ElnRuntime.isDownloadApplicationActive();
        if (isAppProcessOnTop && isHomeActivityOnTop) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The foreground check runs on the protocol handler thread, and only the notification build is
     * posted to the UI thread. When offline, nothing is shown.
     */
    private void notifyIfBackground(final Context context, final Bundle extras) {
        if (!ElnRuntime.isOnline()) {
            return;
        }
        ThreadPool.getProtocolHandler().post(new Runnable() {
            @Override
            public void run() {
                final boolean isBackground = !AppUsage.isForeground();
                FLog.d("JPushMessageProtocol", "isBackground = " + isBackground);
                if (isBackground) {
                    ThreadPool.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            String message = extras.getString(JPushInterface.EXTRA_MESSAGE);
                            // The message id string is parsed as a long and narrowed to int,
                            // keeping its low 32 bits. That int is both the notification id and
                            // the PendingIntent request code, so a repeated id replaces the
                            // earlier notification and its tap intent.
                            int msgId = (int) Long.parseLong(extras.getString(JPushInterface.EXTRA_MSG_ID));
                            String extra = extras.getString(JPushInterface.EXTRA_EXTRA);
                            showNotification(context, message, extra, msgId);
                        }
                    });
                }
            }
        });
    }

    private void showNotification(Context context, String text, String extra, int msgId) {
        Notification.Builder builder = new Notification.Builder(context);
        // The tap intent is a broadcast to JPushMessageReceiver carrying the opened action and the
        // raw extras JSON. These are the same action and key that the opened branch of
        // dispatchPushMessage reads.
        Intent intent = new Intent(context, JPushMessageReceiver.class);
        intent.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, msgId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher_notify)
                .setContentTitle(context.getString(R.string.app_name))
                .setTicker(text)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent);
        Notification notification = builder.getNotification();
        BadgeManager manager = (BadgeManager) ElnApplication.getInstance().getAppRuntime().getManager(8);
        // Each shown notification raises the badge by one, so a count of 3 becomes 4. When
        // isMiuiLauncher is true, the count is stored quietly and also attached to the
        // notification itself.
        int unread = manager.getBadgeCount() + 1;
        if (manager.isMiuiLauncher()) {
            manager.setBadgeCountQuietly(unread);
            BadgeManager.updateXiaomiBadge(notification, unread);
        } else {
            manager.setBadgeCount(unread);
        }
        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.notify(msgId, notification);
    }

    /**
     * 处理暂存的待打开通知
     */
    public void handlePendingNotice(Context context) {
        // Opens the stashed target at most once, because the stash is cleared right after.
        if (pendingNotice != null) {
            openNoticeTarget(context, pendingNotice);
            pendingNotice = null;
        }
    }

    /**
     * 打开相关目标Activity
     */
    private void openNoticeTarget(Context context, PushExtra extras) {
        // Null extras do nothing. An unknown type starts no activity, but the message is still
        // marked read.
        if (extras != null) {
            String type = extras.getType();
            String id = extras.getId();
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Most types pass the id under the key "id". Announcements use "billNo", live passes
            // the id as a Long, and the plan-change, optional-course and announcement-change
            // screens take no id.
            if (HomeMessageEn.PLAN.equals(type)) {
                intent.setClass(context, TaskDetailActivity.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
            } else if (HomeMessageEn.TRAINING_CLASS.equals(type)) {
                intent.setClass(context, TrainingCourseDetailActivity.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
            } else if (HomeMessageEn.ARRANGE_CHANGE.equals(type)) {
                intent.setClass(context, StudyPlanActivity.class);
                context.startActivity(intent);
            } else if (HomeMessageEn.OPTION_COURSE.equals(type)) {
                intent.setClass(context, RecommendCourseListActivity.class);
                intent.putExtra("type", 1);
                context.startActivity(intent);
            } else if (HomeMessageEn.OPTION_TRAINING_CLASS.equals(type)) {
                intent.setClass(context, TrainingCourseDetailActivity.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
            } else if (HomeMessageEn.ANNOUNCEMENT.equals(type)) {
                intent.setClass(context, NoticeDetailWebActivity.class);
                intent.putExtra("billNo", id);
                context.startActivity(intent);
            } else if (HomeMessageEn.ANNOUNCEMENT_CHANGE.equals(type)) {
                intent.setClass(context, MessageNoticeActivity.class);
                intent.putExtra("show_type", 1);
                context.startActivity(intent);
            } else if (HomeMessageEn.SURVEY.equals(type)) {
                intent.setClass(context, Survey2WebActivity.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
            } else if (HomeMessageEn.LIVE.equals(type)) {
                intent.setClass(context, LiveDetailActivity.class);
                // A non-numeric id makes Long.valueOf throw NumberFormatException before the
                // message is marked read.
                intent.putExtra("id", Long.valueOf(id));
                context.startActivity(intent);
            }
            // Runs after whichever activity was started, or after none for an unknown type.
            saveHomeMessage(extras.getMessage_id());
        }
    }

    private void saveHomeMessage(int message_id) {
        // Wraps the single id in a one-element list for the home manager's batch read call.
        HomeManager manager = (HomeManager) ElnApplication.getInstance().getAppRuntime().getManager(1);
        List<HomeMessageEn> list = new ArrayList<>(1);
        list.add(new HomeMessageEn(message_id));
        manager.markMessagesRead(list);
    }

    /**
     * Drops the stash, resets and clears startup state, and cancels every notification this app
     * has posted.
     */
    public void clearNotifications() {
        pendingNotice = null;
        AppStartup.reset();
        AppStartup.clear();
        ((NotificationManager) ElnApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    @Override
    public void onDestroy() {
        pendingNotice = null;
    }

    public void notifyMessageReceived(String title, String content, String extras, String msgId) {
        // Observers receive a four-slot array ordered title, content, extras, message id. This is
        // the layout the MESSAGE_RECEIVED branch of PushMessageObserver checks for.
        notifyObserver(true, "MESSAGE_RECEIVED", new Object[]{title, content, extras, msgId});
    }

    public void appendDebugLog(StringBuilder sb) {
        debugLog.append(sb);
    }

    public StringBuilder getDebugLog() {
        return debugLog;
    }
}
