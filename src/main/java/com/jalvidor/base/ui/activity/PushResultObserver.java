/*
 * Redraws JPushMessageActivity's result text whenever a push message arrives, a notification
 * arrives or a notification is opened.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.manager.PushMessageObserver;

class PushResultObserver extends PushMessageObserver {
    final JPushMessageActivity activity;
    PushResultObserver(JPushMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onMessageReceived(boolean isDebug, String from, String title, String message, String extras) {
        // Each of the three handlers ignores its arguments and shows activity.pushResult, the log
        // fetched in initViews; this class appends nothing itself.
        activity.resultView.setText(activity.pushResult.toString());
    }

    @Override
    public void onNotificationReceived(boolean isDebug, String from, String title, String message, String extras, int notificationId) {
        activity.resultView.setText(activity.pushResult.toString());
    }

    @Override
    public void onNotificationOpened(boolean isDebug, String from, String title, String message, String extras, int notificationId) {
        activity.resultView.setText(activity.pushResult.toString());
    }
}
