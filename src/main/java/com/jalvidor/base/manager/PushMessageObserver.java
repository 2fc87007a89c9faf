/*
 * Turns push events into three callback hooks that are empty by default. The Object array payload
 * is unpacked into title, content, extras, message id and, for notifications, a notification id.
 * Received messages use a four-slot array; received and opened notifications use five slots, with
 * an Integer notification id in slot 3. deliveryByManager lazily supplies a one-element delivery
 * type array.
 */
package com.jalvidor.base.manager;

import com.jalvidor.lib.core.BusinessObserver;

/**
 * 推送消息观察者
 */
public class PushMessageObserver implements BusinessObserver {
    /**
     * Stays null until first requested, so a subclass may set it earlier.
     */
    protected int[] deliveryTypes;

    public PushMessageObserver() {
    }

    @Override
    public int[] deliveryByManager() {
        if (deliveryTypes == null) {
            deliveryTypes = new int[]{6};
        }
        return deliveryTypes;
    }

    @Override
    public void onResponse(boolean isSuccess, String action, Object data) {
        // These defaults reach the hook whenever the payload does not match: null strings and a
        // notification id of -1.
        String title = null;
        String content = null;
        String extras = null;
        String msgId = null;
        int notificationId = -1;
        switch (action) {
            case "MESSAGE_RECEIVED":
                // An array of the exact length yields success, and an array of any other length
                // forces failure. A non-array keeps the caller's isSuccess, with every field left
                // at its default. For example, a three-element array reaches onMessageReceived as
                // (false, null, null, null, null).
                if (data instanceof Object[] && ((Object[]) data).length == 4) {
                    Object[] payload = (Object[]) data;
                    title = (String) payload[0];
                    content = (String) payload[1];
                    extras = (String) payload[2];
                    msgId = (String) payload[3];
                    isSuccess = true;
                } else if (data instanceof Object[]) {
                    // 数组长度不符时视为失败
                    isSuccess = false;
                }
                onMessageReceived(isSuccess, msgId, title, content, extras);
                break;
            case "NOTIFICATION_RECEIVED":
                if (data instanceof Object[] && ((Object[]) data).length == 5) {
                    Object[] payload = (Object[]) data;
                    title = (String) payload[0];
                    content = (String) payload[1];
                    extras = (String) payload[2];
                    // This slot must hold a boxed Integer. The message id comes last, after the
                    // notification id.
                    notificationId = (int) payload[3];
                    msgId = (String) payload[4];
                    isSuccess = true;
                } else if (data instanceof Object[]) {
                    isSuccess = false;
                }
                onNotificationReceived(isSuccess, msgId, title, content, extras, notificationId);
                break;
            case "NOTIFICATION_OPENED":
                if (data instanceof Object[] && ((Object[]) data).length == 5) {
                    Object[] payload = (Object[]) data;
                    title = (String) payload[0];
                    content = (String) payload[1];
                    extras = (String) payload[2];
                    notificationId = (int) payload[3];
                    msgId = (String) payload[4];
                    isSuccess = true;
                } else if (data instanceof Object[]) {
                    isSuccess = false;
                }
                onNotificationOpened(isSuccess, msgId, title, content, extras, notificationId);
                break;
        }
    }

    /**
     * 收到推送消息，包括标题和内容
     *
     * @param msgId
     * @param title
     * @param content
     * @param extras
     */
    public void onMessageReceived(boolean isSuccess, String msgId, String title, String content, String extras) {
    }

    /**
     * 收到推送消息，只有内容（消息栏中显示）
     *
     * @param msgId
     * @param title
     * @param content
     * @param extras
     */
    public void onNotificationReceived(boolean isSuccess, String msgId, String title, String content, String extras, int notifyId) {
    }

    /**
     * 点击消息栏中的推送消息
     *
     * @param msgId
     * @param title
     * @param content
     * @param extras
     */
    public void onNotificationOpened(boolean isSuccess, String msgId, String title, String content, String extras, int notifyId) {
    }
}
