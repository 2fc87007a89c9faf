/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent: the served SDK sends events to its
 * vendor's servers, which this program must not reach, so the three calls the app makes do
 * nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
