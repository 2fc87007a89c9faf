/*
 * Turns a course-review alarm broadcast into a notification that opens the course when tapped.
 * onReceive checks the action and compares the alarm's tenant with the tenant saved in
 * SharedPrefs. On a match, showReviewNotification builds the notification and gives it the plan
 * and course ids for CourseDetailActivity.
 */
package com.jalvidor.base.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.luye.R;

//闹钟广播接收
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Set at the start of every onReceive, before showReviewNotification runs, because that method
     * reads it instead of taking a Context parameter.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        if (intent == null || intent.getAction() == null) return;
        if ("com.jalvidor.arlm.courseji".equals(intent.getAction())) {
            // Missing extras read as 0 and are passed on unchanged, so an alarm without ids opens
            // the detail screen with zeros.
            long courseId = intent.getLongExtra("courseId", 0l);//课程id
            long planId = intent.getLongExtra("plan_id", 0l);//培训id
            String courseName = intent.getStringExtra("courseName");
            String alarmTenant = intent.getStringExtra("tentant");
            String auditTenant = SharedPrefs.getInstance().getDefaultString("SHARE_Tenant");
            // A null saved tenant or a different one drops the alarm silently, so alarms set under
            // another tenant never notify.
            if (auditTenant != null && auditTenant.equals(alarmTenant)) {
                showReviewNotification(courseName + context.getString(R.string.course_review_time_out), context.getString(R.string.to_review), planId, courseId);
            }
        }
    }

    private void showReviewNotification(String title, String content, long plan_id, long course_id) {
        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent clickIntent = new Intent(context, CourseDetailActivity.class);
        clickIntent.putExtra("plan_id", plan_id);
        clickIntent.putExtra("course_id", course_id);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The course id is both this request code and the notification id below. Each course
        // therefore keeps its own PendingIntent, and a later alarm for the same course replaces
        // the earlier notification; FLAG_UPDATE_CURRENT refreshes the extras. The int cast keeps
        // only the low 32 bits, so course 4294967297 shares id 1 with course 1.
        PendingIntent pi = PendingIntent.getActivity(context, (int) course_id, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentIntent(pi)
                .setSmallIcon(R.drawable.ic_launcher_notify)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content);

        nManager.notify((int) course_id, builder.build());
    }
}
