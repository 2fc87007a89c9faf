/*
 * Shows short or long toasts from a string resource, plain text or a custom view, from any thread.
 * Each public method compares the calling thread's looper with the main looper. On the main thread
 * it builds and shows the toast at once. On any other thread it posts the same work as a Runnable
 * to the handler from ThreadPool.getUIHandler() and returns before the toast appears. The view
 * variant builds its toast through makeShortToast.
 */
package com.jalvidor.lib.util;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.jalvidor.lib.thread.ThreadPool;

public class ToastUtil {

    public static void showToast(final Context context, final int resId) {
        // Android needs a Looper on the thread that creates a toast, and a plain worker thread has
        // none, so creation is moved rather than done here.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadPool.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The parameters are final so the anonymous Runnable can capture them; the Context stays
     * referenced until the posted Runnable has run.
     */
    public static void showToast(final Context context, final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadPool.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(final Context context, final int resId) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadPool.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
                }
            });
        } else
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(final Context context, final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadPool.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                }
            });
        } else
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * The given view becomes the whole toast content, placed by gravity with zero x and y offsets
     * and shown for the short duration.
     */
    public static void showViewToast(final Context context, final View view, final int gravity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadPool.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    makeShortToast(context, view, gravity, 0, 0).show();
                }
            });
        } else
            makeShortToast(context, view, gravity, 0, 0).show();
    }

    /**
     * Returns the toast unshown, so the caller must call show(); the offsets are the pixel shifts
     * Toast.setGravity applies from the gravity position.
     */
    static Toast makeShortToast(Context context, View view, int gravity, int xOffset, int yOffset) {
        Toast result = new Toast(context);
        result.setView(view);
        result.setGravity(gravity, xOffset, yOffset);
        result.setDuration(Toast.LENGTH_SHORT);
        return result;
    }

}
