package com.jalvidor.lib.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.lib.R;

/**
 * A toast with a progress bar (0 to 100), a highlighted target and a message.
 */
public final class NewToast {

    private NewToast() {
    }

    /** Built, not shown: the caller calls show(). */
    public static Toast makeText(Context context, int progress, String target, String text, int duration) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        ((ProgressBar) view.findViewById(R.id.toast_progress)).setProgress(progress);
        ((TextView) view.findViewById(R.id.toast_target)).setText(target);
        ((TextView) view.findViewById(R.id.msg)).setText(text);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }
}
